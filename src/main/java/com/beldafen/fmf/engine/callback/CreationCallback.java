package com.beldafen.fmf.engine.callback;

import com.beldafen.fmf.anim.Animator;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.ComboEngine;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.pool.Pools;

import java.util.List;

public class CreationCallback extends Callback {
	private List<Tile> tiles;
	private Group freebleTiles;

	public CreationCallback(ComboEngine comboEngine, Group freebleTiles) {
		super(comboEngine);
		this.freebleTiles = freebleTiles;
	}

	@Override
	public void execute() {
		// Runs under the engine lock and sets phase CREATING. When the appear animation ends,
		// RicochetCallback continues the sequence.
		synchronized (comboEngine.engine) {
			// fase della creazione della matrice
			comboEngine.engine.phase = GamePhase.CREATING;
			// creo i nuovi tiles e li aggiungo alla matrice
			tiles = Logic.createNewTiles(comboEngine.engine.gameStatus.matrix, comboEngine.engine);
			// creo la grafica dei nuovi tiles creati
			Graphic.initNewTiles(tiles);
			// animo l'arrivo dei nuovi tiles
			Animator.makeTilesAppear(tiles, 350, new RicochetCallback(comboEngine));
			// rimuove i riferimenti ai nuovi tiles creati
			tiles = null;
		}
	}

	@Override
	protected void innerCleanUp() {
		// Path tiles go back to the pool only here, after this callback has fired following the
		// drop animation. freebleTiles must not be null.
		for (Tile t : freebleTiles)
			if (t != null)
				Pools.free(t);
	}

}
