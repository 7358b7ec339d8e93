/*
 * Static helpers that report activity lifecycle and game events to Google Analytics through
 * EasyTracker. start and stop pass an activity to the tracker's activity hooks. The game-specific
 * methods turn a game type, and for targets the target level, into one of the fixed AnalyticEvent
 * entries and send it through logEvent.
 */
package com.beldafen.fmf.engine;

import android.app.Activity;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.logic.Target;
import com.beldafen.fmf.logic.status.GameType;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsEngine {

	/**
	 * Each entry fixes the category and action sent with the event; the two-argument constructor
	 * leaves label null, so every current entry has no default label.
	 */
	public static enum AnalyticEvent {
		
		SBLOCCO_MODALITA("game","sblocco_modalita"),
		AVVIO_PARTITA("game","nuova_partita"),
		SBLOCCO_TARGET("game","sblocco_target"),
		SHOW_MORE_GAMES("marketing","more_games")
		;
		public String cat;
		public String event;
		public String label;
		
		private AnalyticEvent(String cat, String event){
			this(cat, event, null);
		}
		
		private AnalyticEvent(String cat, String event, String label){
			this.cat = cat;
			this.event = event;
			this.label = label;
		}
	}
	
	public static void start(Activity activity){
		EasyTracker.getInstance().activityStart(activity);
	}
	
	public static void stop(Activity activity){
		EasyTracker.getInstance().activityStop(activity);
	}
	
	public static void sbloccaModalita(GameType gameType){
		logEvent(AnalyticEvent.SBLOCCO_MODALITA,gameType.name(),null);
	}
	
	public static void sbloccaTarget(GameDefinition gameDefinition, Target t){
		logEvent(AnalyticEvent.SBLOCCO_TARGET,gameDefinition.getGameType().name(),(long)t.targetLevel);
	}

	public static void avviaPartita(GameDefinition gameDefinition) {
		logEvent(AnalyticEvent.AVVIO_PARTITA,gameDefinition.getGameType().name(),null);
	}
	
	/**
	 * The name argument becomes the event label and falls back to the entry's own label when null;
	 * value stays null when no number applies, as for mode and game start events.
	 */
	public static void logEvent(AnalyticEvent analyticEvent, String name, Long value){
		Tracker tracker = EasyTracker.getTracker();
		tracker.sendEvent(analyticEvent.cat, analyticEvent.event, name==null?analyticEvent.label:name, value);
	}
}
