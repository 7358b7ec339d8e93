package com.beldafen.fmf.engine.listeners;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Logic.Direction;

/**
 * Base listener for the grid. It holds the engine, the selected tile and the padded hit area
 * shared by the swap and path listeners.
 */
public abstract class TouchListener implements View.OnTouchListener {
	
	/**
	 * Direzione del movimento corrente
	 * Nella direzione sarà salvata il valore della direzione utilizzata dalle
	 * due tessere per muoversi
	 */
	protected Direction dir = Direction.NONE;
	
	/**
	 * Riferimento al motore
	 */
	protected GameEngine engine;
	
	/**
	 * Riferimento alla tessera selezionata
	 */
	protected Tile selectedItem;
	
	/**
	 * Rect degli elementi di matrice
	 */
	protected Rect targetRect;
	
	/**
	 * Valore offset di X sulla matrice
	 */
	protected float offset_x;
	
	/**
	 * Valore offset di Y sulla matrice
	 */
	protected float offset_y;
	
	/**
	 * Valore di padding applicato agli elementi
	 */
	protected final float padding;

	public TouchListener(GameEngine engine, Rect rect) {
		this.engine = engine;
		
		//Duplico il rect in arrivo
		targetRect = new Rect(rect);
		
		// The incoming rect is copied and shrunk by 14 dip on each side, so hits are measured from
		// where tiles start, not from the view edge.
		padding = Graphic.dipx(Constants.MATRIX_PADDING);
		//Modifico il padding verticale
		targetRect.top += padding;
		targetRect.bottom -= padding;
		//Modifico il padding orizzontale
		targetRect.left += padding;
		targetRect.right -= padding;
	}
	
	/**
	 * Crea il listener indicato dalla definizione del gioco
	 * @param engine Riferimento al motore di gioco
	 * @param rect Limiti della matrice
	 * @return Ritorna il listener creato, oppure null se non è stato possibile crearlo
	 */
	public static TouchListener getListener(GameEngine engine, Rect rect) {
		//Salvo in una variabile la classe di gioco estesa
		FMFGameDefinition gameDefinition = (FMFGameDefinition) engine.gameDefinition;
		Class<? extends TouchListener> clazz;
		//Carico all'interno della variabile la classe presente nella definizione del gioco
		clazz = gameDefinition.getTouchListener();
		//Inizializzo l'istanza della classe a null
		TouchListener l = null;
		try {
			//Attraverso Reflection, cerco il costruttore con i parametri indicati
			//e creo un nuovo oggetto
			l = clazz.getDeclaredConstructor(GameEngine.class, Rect.class).newInstance(engine, rect);
		} catch (Exception e) {
			// Any reflection failure is logged and null is returned, so callers get no listener.
			Log.e("LISTENER", "Impossibile caricare la classe " + gameDefinition.getTouchListener());
		}
		//Ritorno il listener ottenuto
		return l;
	}
	
	/**
	 * Attraverso l'evento, ottiene la tessera della matrice che è stata toccata
	 * @param ev Evento di touch dall'utente
	 * @return Ritorna l'oggetto tessera toccato
	 */
	protected Tile getTile(MotionEvent ev) {
		//Calcolo la posizione x e y relativa alla matrice
		offset_x = ev.getX() - targetRect.left;
		offset_y = ev.getY() - targetRect.top;
		//Prendo i valori delle tessere basandomi sugli offset calcolati precedentemente
		int i = (int) Math.floor(offset_x / Graphic.getTileSize());
		int j = (int) Math.floor(offset_y / Graphic.getTileSize());
		//Ritorno l'elemento ottenuto
		return engine.getTile(i, j);
	}
	
	/**
	 * Resetta tutti gli elementi della class
	 */
	public abstract void reset();
}
