/*
 * Objects that a Pool reuses; reinit resets one for its next use.
 */
package com.beldafen.fmf.pool;

public interface Poolable 
{
	void reinit();
}
