package com.beldafen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.beldafen.fmf.anim.Animator;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Path;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.ComboEngine;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.logic.Sound;
import com.beldafen.fmf.logic.SoundEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RemoveTilesCallback extends Callback {

	boolean isLastStep = false;
	List<Group> groups = null;
	List<Group> fallingGroups = null;

	public RemoveTilesCallback(ComboEngine comboEngine, List<Group> groups, List<Group> fallingGroups, boolean isLastStep) {
		super(comboEngine);
		this.groups = groups;
		this.fallingGroups = fallingGroups;
		this.isLastStep = isLastStep;
	}

	@Override
	public void execute() {
		// Tiles are always removed. Dropping and refilling happen only on the last step of a
		// combo.
		synchronized (comboEngine.engine) {
			// cancella i gruppi dalla matrice
			Logic.removeTiles(comboEngine.engine.gameStatus.matrix, groups);
			// ora se questo task iniziale era l'ultimo in questa combo, allora li faccio tornare giù
			if (isLastStep) {
				// faccio scendere tutti i tiles già presenti nella matrice verso il basso
				List<Tile> tiles = new ArrayList<Tile>();
				// fallingGroups may be null here, as RemoveUniqueSpecialTilesCallback passes it.
				Map<Tile, Path> paths = Logic.moveTilesDownAlongPaths(comboEngine.engine.gameStatus.matrix, fallingGroups);
				// recupera i tiles che sono stati spostati dai gruppi
				tiles.addAll(paths.keySet());
				// raccoglie i vari step dei percorsi, da liberare in Pools a fine creazione
				Group freebleTiles = this.freePaths(paths);
				// animazione per far comparire di nuovo questi tiles dall'alto
				comboEngine.engine.phase = GamePhase.DROPPING;
				int delay = Animator.translateBack(tiles, Constants.BASE_ANIMATION_TIME, new CreationCallback(this.comboEngine, freebleTiles));
				
				// The rebound sound plays after the delay returned by the drop animation, and only
				// when some tiles actually moved.
				if (tiles != null && tiles.size() > 0)
					Animator.addDelay(delay, new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							if (type == TweenCallback.COMPLETE)
								Sound.playSound(SoundEvent.TILE_REBOUND);
						}});
			}
		}
	}
	
	private Group freePaths(Map<Tile, Path> paths) {
		Group result = new Group();
		// Null steps are skipped, so the pool never receives null.
		for (Path p : paths.values())
			for (Tile t: p)
				if (t != null)
					result.add(t);
		return result;
	}

	@Override
	protected void innerCleanUp() {
		groups = null;
		fallingGroups = null;
	}
}
