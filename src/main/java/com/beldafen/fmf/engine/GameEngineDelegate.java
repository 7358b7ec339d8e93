/*
 * Callbacks through which a GameEngine asks its host to pause, end as won or lost, offer boosters,
 * or mute music.
 */
package com.beldafen.fmf.engine;

import com.beldafen.fmf.engine.booster.Booster;

public interface GameEngineDelegate {

	public void pause(GameEngine gameEngine);


	public void winGame(GameEngine gameEngine);


	public void popupForBoosters(GameEngine gameEngine, Booster... boosters);


	public void loseGame(GameEngine gameEngine);


	public void muteMusic(GameEngine gameEngine);

}
