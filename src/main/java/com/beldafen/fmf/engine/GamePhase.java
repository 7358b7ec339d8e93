/*
 * Phases of a running game engine, as plain enum constants.
 */
package com.beldafen.fmf.engine;

public enum GamePhase {
	APPEARING, 
	IDLE, 
	MOVING, 
	REMOVING, CREATING, LEVELLING, FREEZED, DROPPING, ENDED, CHANGE_LEVEL, ENDING, BOOSTING

}
