/*
 * Callbacks through which ComboEngine reports each stage of a combo and leaves scoring and the
 * choice of unique special tiles to its host.
 */
package com.beldafen.fmf.engine;

import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Tile;

import java.util.List;

public interface ComboEngineDelegate {

	public void comboEngineDidRemoveGroups(ComboEngine comboEngine, List<Group> groups);

	public void comboEngineDidRemoveTiles(ComboEngine comboEngine, List<Tile> tiles); 

	public void comboEngineDidBeginComboStep(ComboEngine comboEngine);

	public void comboEngineDidEndCombo(ComboEngine comboEngine);

	public void comboEngineDidRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile);

	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile);

	/**
	 * A true result makes ComboEngine call comboEngineWillRemoveSpecialUniqueTile and schedule the
	 * tile's bounce-and-fade removal.
	 */
	public boolean comboEngineShouldRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile);

	public void handleTileScores(List<Tile> tilesToRemove,int multiplierLevel);

	public void handleGroupScores(List<Group> groups,int multiplierLevel);

	public void comboEngineDidEndComboStep(ComboEngine comboEngine);

}
