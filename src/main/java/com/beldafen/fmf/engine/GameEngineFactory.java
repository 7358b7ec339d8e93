/*
 * Builds the GameEngine subclass that matches a definition's game type, passing on the load flag
 * and the new matrix. It then stores the definition on the result. Hard variants share the engine
 * of their base type, and a type with no case throws. Every engine is built here through the
 * single static method.
 */
package com.beldafen.fmf.engine;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.data.matrix.Matrix;
import com.beldafen.fmf.engine.impl.Arcade1Engine;
import com.beldafen.fmf.engine.impl.Arcade2Engine;
import com.beldafen.fmf.engine.impl.Arcade3Engine;
import com.beldafen.fmf.engine.impl.Moves2Engine;
import com.beldafen.fmf.engine.impl.MovesEngine;
import com.beldafen.fmf.engine.impl.RelaxEngine;
import com.beldafen.fmf.engine.impl.SnackEngine;
import com.beldafen.fmf.engine.impl.TimeMatrixEngine;
import com.beldafen.fmf.engine.impl.TimeRevolverEngine;

public class GameEngineFactory {

	/**
	 * Private so the class is used only through its static method.
	 */
	private GameEngineFactory(){
		//usiamo dei metodi statici...
	}
	
	public static GameEngine createGameEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		GameEngine result;
		// Hard variants fall through to their base case, so MOVES_HARD builds a MovesEngine, just
		// like MOVES.
		switch (gameDefinition.getGameType()) {
		case ARCADE_1:
		case ARCADE_1_HARD:
			result =  new Arcade1Engine(gameDefinition,loadGameStatus, newMatrix);
			break;
		case TIME_REVOLVER:
		case TIME_REVOLVER_HARD:
			result =  new TimeRevolverEngine(gameDefinition, loadGameStatus, newMatrix);
			break;
		case TIME_MATRIX:
			result =  new TimeMatrixEngine(gameDefinition, loadGameStatus, newMatrix);
			break;
		case MOVES:
		case MOVES_HARD:
			result =  new MovesEngine(gameDefinition,loadGameStatus, newMatrix);
			break;
		case MOVES2:
		case MOVES2_HARD:
			result =  new Moves2Engine(gameDefinition,loadGameStatus, newMatrix);
			break;
		case ARCADE_2:
			result =  new Arcade2Engine(gameDefinition, loadGameStatus, newMatrix);
			break;
		case ARCADE_3:
		case ARCADE_3_HARD:
			result =  new Arcade3Engine(gameDefinition, loadGameStatus, newMatrix);
			break;
		case RELAX:
			result =  new RelaxEngine(gameDefinition, loadGameStatus, newMatrix);
			break;
		case SNACK:
			result =  new SnackEngine(gameDefinition, loadGameStatus, newMatrix);
			break;
		// A GameType value with no case here fails at runtime, naming the type in the message.
		default:
			throw new RuntimeException("Game engine not defined for "+gameDefinition.getGameType());
		}
		
		// Set on every engine built here, after its constructor has run.
		result.gameDefinition = gameDefinition;
		return result;
	}
	
}
