/*
 * Hard variant of ARCADE_1. It changes only the starting reference value, now
 * ARCADE1_HARD_BASE_TIME_MS, and adds PINK to the four base colours. Its name, bonus, resources
 * and tile chances all come from Arcade1GameDefinition.
 */
package com.beldafen.fmf.engine.types.impl;

import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.status.GameType;

public class Arcade1HardGameDefinition extends Arcade1GameDefinition {

	private static final long serialVersionUID = -6613611255199378083L;

	public Arcade1HardGameDefinition() {
		super(GameType.ARCADE_1_HARD);
	}

	@Override
	public float[] getInitialReferenceValues() {
		// Hard mode starts with 2 minutes, also
		return new float[] { Constants.Params.ARCADE1_HARD_BASE_TIME_MS };
	}

	@Override
	public Color[] getAvailableColors() {
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW };
	}
}
