/*
 * Removes a lone group of special tiles by calling a RemoveTilesCallback's execute directly, as
 * the last combo step with null falling groups. The tiles leave the matrix and the drop animation
 * starts. The inner callback is never fired through onEvent, so it runs no chain and no cleanup.
 */
package com.beldafen.fmf.engine.callback;

import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.engine.ComboEngine;

import java.util.ArrayList;
import java.util.List;

public class RemoveUniqueSpecialTilesCallback extends Callback {

	private Group specialTiles;
	
	public RemoveUniqueSpecialTilesCallback(ComboEngine comboEngine, Group specialTiles) {
		super(comboEngine);
		this.specialTiles = specialTiles;
	}

	@Override
	public void execute() {
		synchronized (comboEngine.engine) {
			List<Group> groups = new ArrayList<Group>();
			groups.add(this.specialTiles);
			RemoveTilesCallback callback = new RemoveTilesCallback(this.comboEngine, groups, null, true);
			callback.execute();
		} 
	}

	@Override
	protected void innerCleanUp() {
		this.specialTiles = null;
	}
}
