/*
 * Drives timed updates for every registered delegate from one background thread. run loops without
 * sleeping, reads the wall clock and sends each delegate the elapsed milliseconds. A graphics
 * lapse goes out once at least 1000/60 ms have passed and a sprites lapse once at least 1000/30 ms
 * have passed, each measured from its own timestamp. pause and start set shouldWait under the
 * instance lock. While paused, the loop zeroes both timestamps and waits, so the first pass after
 * resuming sends lapses of 0 and restarts the clocks instead of reporting the whole pause.
 */
package com.beldafen.fmf.engine;

import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

public class GlobalThread extends Thread {
	// 30 fps (30 al secondo => una ogni 33,(3) ms)
	private static final float SPRITES_REFRESH_TIME = 1000f/30f;
	
	// 60 fps (60 al secondo => una ogni 16,(6) ms)
	private static final float GRAPHICS_REFRESH_TIME = 1000f/60f;

	private static GlobalThread privateInstance = null;
	/**
	 * Static, so registrations survive pause and resume; the concurrent queue lets the loop
	 * iterate while other threads add or remove delegates.
	 */
	private static ConcurrentLinkedQueue<GlobalThreadDelegate> delegates = new ConcurrentLinkedQueue<GlobalThreadDelegate>();

	public boolean shouldWait = false;
	private boolean running;
	private long graphicsTime;
	private long spritesTime;
	
	public static GlobalThread sharedInstance() {
		GlobalThread result = null;
		if (privateInstance == null)
			privateInstance = new GlobalThread();
		result = privateInstance;
		return result;
	}

	private GlobalThread() {
	}
	
	public static void clearListeners() {
		Log.d("THREAD", "All listeners deleted");
		delegates.removeAll(delegates);
	}
	
	public static void registerDelegate(GlobalThreadDelegate delegate) {
		if (!delegates.contains(delegate))
			delegates.add(delegate);
	}
	
	public static void removeDelegate(GlobalThreadDelegate delegate) {
		if (delegates.contains(delegate))
			delegates.remove(delegate);
	}
	
	@Override
	public void start() {
		Log.d("THREAD", "Someone lit me up!");
		synchronized (this) {
			// A Thread can be started only once, so after the first call start only clears
			// shouldWait and wakes the waiting loop.
			if (!running) {
				shouldWait = false;
				running = true;
				super.start();
			} else {
				shouldWait = false;
				notify();
			}
		}
	}
	
	public void pause() {
		Log.d("THREAD", "Someone paused me!");
		synchronized (this) {
			shouldWait = true;
			notify();
		}
	}
	
	@Override
	public void run() {
		long time = -1;
		while (true) {
			if (graphicsTime == 0) {
				time = System.currentTimeMillis();
				graphicsTime = time;
				spritesTime = time;
				sendGraphicsMessage(0f);
				sendSpritesMessage(0f);
				continue;
			} else  {
				time = System.currentTimeMillis();
				// These calls pick the long overloads, which test the thresholds. For example, 20
				// ms after the last update the graphics lapse of 20 is sent but sprites are
				// skipped, and the sprites timestamp stays put, so a later check can send 40.
				sendGraphicsMessage(time);
				sendSpritesMessage(time);
			}
			synchronized (this) {
				while (shouldWait)
					try {
						graphicsTime = 0;
						spritesTime = 0;
						wait();
					} catch (Exception e) {
					}
			}
		}
	}

	private void sendSpritesMessage(long time) {
		float lapse = time - spritesTime;
		if (lapse >= SPRITES_REFRESH_TIME) {
			sendSpritesMessage(lapse);
			spritesTime = time;
		}
	}
	
	private void sendGraphicsMessage(long time) {
		float lapse = time - graphicsTime;
		if (lapse >= GRAPHICS_REFRESH_TIME) {
			sendGraphicsMessage(lapse);
			graphicsTime = time;
		}
	}
	
	private void sendSpritesMessage(float lapse) {
		for (GlobalThreadDelegate delegate : delegates)
			synchronized (delegate) {
				delegate.handleSpritesTimeLapse(lapse);
			}
	}
	
	private void sendGraphicsMessage(float lapse) {
		for (GlobalThreadDelegate delegate : delegates) {
			synchronized (delegate) {
				delegate.handleGraphicTimeLapse(lapse);
			}
		}
	}
}
