/*
 * Maps each game type to its concrete definition class through a switch, then builds an instance
 * by reflection through that class's no-argument constructor. The caller gets null when the type
 * has no case or when construction throws; the failure is only logged, so each returned definition
 * needs a null check.
 */
package com.beldafen.fmf.engine.types;

import android.util.Log;

import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.engine.types.impl.AdsGameDefinition;
import com.beldafen.fmf.engine.types.impl.Arcade1GameDefinition;
import com.beldafen.fmf.engine.types.impl.Arcade1HardGameDefinition;
import com.beldafen.fmf.engine.types.impl.Arcade2GameDefinition;
import com.beldafen.fmf.engine.types.impl.Arcade3GameDefinition;
import com.beldafen.fmf.engine.types.impl.Arcade3HardGameDefinition;
import com.beldafen.fmf.engine.types.impl.Moves2GameDefinition;
import com.beldafen.fmf.engine.types.impl.Moves2HardGameDefinition;
import com.beldafen.fmf.engine.types.impl.MovesGameDefinition;
import com.beldafen.fmf.engine.types.impl.MovesHardGameDefinition;
import com.beldafen.fmf.engine.types.impl.RelaxGameDefinition;
import com.beldafen.fmf.engine.types.impl.SnackGameDefinition;
import com.beldafen.fmf.engine.types.impl.TimeMatrixGameDefinition;
import com.beldafen.fmf.engine.types.impl.TimeRevolverGameDefinition;
import com.beldafen.fmf.engine.types.impl.TimeRevolverHardGameDefinition;
import com.beldafen.fmf.logic.status.GameType;

public class GameDefinitionFactory {
	
	/**
	 * Private so the factory is used only through its static method.
	 */
	private GameDefinitionFactory() {
	}
	
	public static GameDefinition getDefinition(GameType type) {
		Class<? extends GameDefinition> classValue = null;

		// Each case only picks a class and nothing is built yet, so a new game type needs one case
		// here pointing at a class with a no-argument constructor.
		switch (type) {
		case ARCADE_1:
			classValue = Arcade1GameDefinition.class;
			break;
		case ARCADE_2:
			classValue = Arcade2GameDefinition.class;
			break;
		case ARCADE_3:
			classValue = Arcade3GameDefinition.class;
			break;
		case ARCADE_1_HARD:
			classValue = Arcade1HardGameDefinition.class;
			break;
		case ARCADE_3_HARD:
			classValue = Arcade3HardGameDefinition.class;
			break;
		case MOVES:
			classValue = MovesGameDefinition.class;
			break;
		case MOVES_HARD:
			classValue = MovesHardGameDefinition.class;
			break;
		case MOVES2:
			classValue = Moves2GameDefinition.class;
			break;
		case MOVES2_HARD:
			classValue = Moves2HardGameDefinition.class;
			break;
		case TIME_REVOLVER:
			classValue = TimeRevolverGameDefinition.class;
			break;
		case TIME_REVOLVER_HARD:
			classValue = TimeRevolverHardGameDefinition.class;
			break;
		case TIME_MATRIX:
			classValue = TimeMatrixGameDefinition.class;
			break;
		case SNACK:
			classValue = SnackGameDefinition.class;
			break;
		case RELAX:
			classValue = RelaxGameDefinition.class;
			break;
		case ADS:
			classValue = AdsGameDefinition.class;
			break;
		// A type with no case leaves classValue null, and the method then returns null without
		// logging anything.
		default:
			break;
		}

		GameDefinition definition = null;

		if (classValue != null) {
			try {
				// Any exception raised while constructing is caught below, and definition stays
				// null.
				definition = classValue.newInstance();
			} catch (Exception e) {
				Log.e("GAME DEFINITION FACTORY", "Cannot create game definition: " + e + ", " + e.getLocalizedMessage());
			}
		}

		// Null here means either an unmapped type or a failed construction, and the caller cannot
		// tell the two apart.
		return definition;
	}
}
