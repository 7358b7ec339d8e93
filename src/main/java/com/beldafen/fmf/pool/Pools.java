package com.beldafen.fmf.pool;

import java.util.HashMap;
import java.util.Map;

/**
 * One Pool for each class, made on the first use of that class.
 */
public class Pools 
{
	private static final Map<Class<?>, Pool<?>> pools = new HashMap<Class<?>, Pool<?>>();
	
	@SuppressWarnings("unchecked")
	private static <T extends Poolable> Pool<T> getPool(Class<T> clazz)	{
		Pool<T> pool = (Pool<T>) pools.get(clazz);
		
		if(pool == null)	{
			pool = new Pool<T>(clazz);
			pools.put(clazz, pool);
		}
		return pool;
	}
	
	public static synchronized <T extends Poolable> T obtain(Class<T> clazz)	{
		return getPool(clazz).obtain();
	}
	
	/**
	 * The object goes back to the pool of its own class; null is ignored.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T extends Poolable> void free(T object)	{
		if(object != null)	{
			getPool((Class<T>) object.getClass()).free(object);
		}
	}
}
