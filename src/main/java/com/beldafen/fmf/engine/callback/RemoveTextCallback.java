/*
 * On completion removes the tile's Text from the shared map, locking on the map itself, and
 * returns it to the pool. A key already gone frees nothing, so each Text reaches the pool only
 * once.
 */
package com.beldafen.fmf.engine.callback;

import com.beldafen.fmf.data.Text;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.pool.Pools;

import java.util.Map;

public class RemoveTextCallback extends Callback {
	private Map<Tile, Text> texts;
	private Tile key; 
	
	public RemoveTextCallback(Map<Tile, Text> texts, Tile key) {
		super(null);
		this.texts = texts;
		this.key = key;
	}

	@Override
	public void execute() {
		synchronized (this.texts) {
			Text text = this.texts.remove(key);
			if (text != null)
				Pools.free(text);
		}
	}

	@Override
	protected void innerCleanUp() {
		this.texts = null;
		this.key = null;
	}

}
