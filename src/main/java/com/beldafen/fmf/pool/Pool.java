/*
 * Keeps a list of spare Poolable objects. obtain reuses the head of the list or builds a new
 * instance, and free stores a reinitialised object while the list is below max_size and doesn't
 * already hold it.
 */
package com.beldafen.fmf.pool;

import com.beldafen.fmf.logic.Constants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Pool<T extends Poolable> 
{
	private List<T> pool = Collections.synchronizedList(new ArrayList<T>());
	
	private Class<T> clazz;
	private int max_size = Constants.MAX_POOL_SIZE;
	
	public Pool(Class<T> clazz)	{
		this.clazz = clazz;
		pool = new LinkedList<T>();
	}
	
	public T obtain()	{
		T result = null;
		
		try {
			if(pool.size() > 0)	{
				result = pool.remove(0);
			}
			else	{
				// newInstance needs an accessible no-argument constructor; if it throws, the
				// exception is swallowed and obtain returns null.
				result = clazz.newInstance();
			}
			
			if(result == null)	{
				result = clazz.newInstance();
			}
			
			result.reinit();
		}
		catch (InstantiationException e) {} 
		catch (IllegalAccessException e) {}
		
		return result;
	}
	
	public void free(T object)	{
		if(pool.size() < max_size && !pool.contains(object))	{
			object.reinit();
			pool.add(object);
		}
	}
}
