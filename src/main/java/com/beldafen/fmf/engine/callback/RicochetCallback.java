package com.beldafen.fmf.engine.callback;

import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.engine.ComboEngine;
import com.beldafen.fmf.logic.Logic;

import java.util.List;

/**
 * Runs when the new tiles have appeared: the combo step is over. Groups formed by the new board
 * start a cascade; otherwise the treasure tiles are checked, which ends the combo when there are
 * none to collect.
 */
public class RicochetCallback extends Callback {

	public RicochetCallback(ComboEngine comboEngine) {
		super(comboEngine);
	}

	@Override
	public void execute() {
		synchronized (comboEngine.engine) {
			if (comboEngine.delegate != null) {
				comboEngine.delegate.comboEngineDidEndComboStep(comboEngine);
			}
			
			List<Group> groups = Logic.findGroups(comboEngine.engine.gameStatus.matrix);
			
			if (groups.size() > 0) {
				// No first tiles: a cascade raises the combo level.
				comboEngine.startCombo(groups, null);
			} else {
				comboEngine.handleSpecialUniqueTile();
			}
		}
	}

	@Override
	protected void innerCleanUp() {
	}

}
