package com.beldafen.fmf.engine.listeners;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.logic.Logic.Direction;
import com.beldafen.fmf.logic.Sound;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds a path of adjacent tiles while the finger drags, and hands it to the engine on release.
 */
public class SequenceListener extends TouchListener {
	
	/**
	 * Se un colore è presente, sta ad indicare il colore delle tessere da selezionare
	 */
	private Color color;
	
	/**
	 * Contiene l'elenco di tessere selezionate in ordine
	 */
	public LinkedList<Tile> sequence;
	
	/**
	 * Contiene l'elenco di direzioni seguite dall'utente
	 */
	public LinkedList<Direction> directions;
	
	public SequenceListener(GameEngine engine, Rect matrix_bounds) {
		super(engine, matrix_bounds);
		sequence = new LinkedList<Tile>();
		directions = new LinkedList<Direction>();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are ignored unless the engine is IDLE, so a path can't be built while a previous
		// move is being handled.
		if (engine.phase == GamePhase.IDLE) {
			switch (event.getActionMasked()) {
				// The finished path goes to the engine first. The reset then swaps in a new list,
				// so the list the engine received keeps its tiles.
				case MotionEvent.ACTION_UP: {
					engine.handleGroupMovement(sequence);
					resetSequence();
					break;
				}
				case MotionEvent.ACTION_DOWN: {
					// Each press clears any leftover path before choosing the starting tile.
					resetSequence();
					selectedItem = getTile(event);
					selectTile(selectedItem);
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					Tile t = getTile(event);
					selectTile(t);
					break;
				}
			}
		}
		return true;
	}
	
	/**
	 * Resetta tutta la sequenza
	 */
	private void resetSequence() {
		// Tiles are deselected and the list is replaced rather than cleared, so a list already
		// handed out is left intact.
		synchronized (sequence) {
			//Deseleziono tutte le tessere
			for(Tile t: sequence)
				t.selected = false;
			//Resetto la listsa delle tessere
			sequence = new LinkedList<Tile>();
			//Tolgo qualsiasi colore dalla selezione
			color = null;
		}
		synchronized (directions) {
			//Resetto la list delle direzioni
			directions = new LinkedList<Direction>();
		}
	}
	
	/**
	 * Seleziona una tessera t, aggiungendola alla sequenza, riorganizzando la sequenza e i colori
	 * quando presenti.
	 * @param t - Tile
	 */
	private void selectTile(Tile t) {
		//Se la tessera non esiste, è speciale o non è movibile
		if (t == null || t.isSpecialTile() || !t.isMoveableTile()) {
			// Missing, special and immovable tiles never enter the path, including as the first
			// tile.
			return;
		}
		//Indica se la sequenza è stata modificata o meno
		boolean play = false;
		//La tile da rimuovere e la tile da aggiungere
		Tile toRemove, toAdd;
		//La dimensione della sequenza
		int size = sequence.size();
		//L'ultima tessera
		Tile last = size >= 1 ? sequence.getLast() : null;
		//La prima tessera
		Tile first = size >= 1 ? sequence.getFirst() : null;
		//La tessera precedente all'ultima
		Tile preLast = null;
		//Se la sequenza ha N>=2 tessere
		if(size >= 2) {
			//La penultima tessera è l'elemento size-2 (l'elemento size-1 è last)
			preLast = sequence.get(size - 2);
		}
		toRemove = null;
		if (size == 0) {
			//Se la sequenza è vuota aggiungo la tessera
			toAdd = t;
		} else {
			toAdd = null;
			// Se la tessera toccata è uguale a last -> ritorno
			if (t == last) {
				// Touching the last tile again is ignored, so small moves inside one tile don't
				// repeat the selection sound.
				return;
			}
			//Se toccata è la penultima -> Tolgo last -> toRemove = last
			if (t == preLast) {
				// Dragging back onto the second-to-last tile undoes the last step.
				toRemove = last;
			} else if (color == t.color || t.shape == Shape.COLOR_REMOVER || (first.shape == Shape.COLOR_REMOVER && size == 1)) {
				// Ottengo l'elenco delle tessere vicine
				List<Tile> neighbors = Logic.getNeighbors(engine.gameStatus.matrix, last);
				// La tessera viene aggiunta solo se è vicina all'ultima
				if (neighbors.contains(t)) {
					// This is reached when t has the path's colour, is a COLOR_REMOVER, or the
					// path is a lone COLOR_REMOVER. Even then t must be a neighbour of the last
					// tile.
					toAdd = t;
				}
			}
		}
		
		//Inizio a sincronizzare la sequenza
		synchronized (sequence) {
			//Se la tessera da aggiungere non è già presente nella sequenza
			if (toAdd != null && !sequence.contains(toAdd)) {
				//Aggiungo l'elemento in fondo alla sequenza
				sequence.add(toAdd);
				//La selezione a vero e avvio l'animazione
				toAdd.selected = true;
				toAdd.animateEnd();
				//Modifico i colori
				setColor(sequence);
				//Assegno il colore della sequenza alla tessera
				if (color != null) {
					toAdd.color = color;
				}
				play = true;
			}
			//Se c'è una tessera da rimuovere
			if (toRemove != null) {
				//Deseleziono l'elemento
				toRemove.selected = false;
				//Tolgo l'elemento dalla sequenza
				sequence.remove(toRemove);
				play = true;
			}
		}
		// Directions are rebuilt from the whole path after every change, so they always match the
		// tile order.
		updateList();
		//Se sono state fatte delle modifiche alla sequenza avvio il suono associato alla selezione
		if(play)
			Sound.playTileSelectionSound(sequence);
	}
	
	/**
	 * Imposta il colore che deve essere utilizzato nella selezione corente di tiles
	 * 
	 * @param tiles sequenza di tessere selezionate
	 */
	private void setColor(LinkedList<Tile> tiles) {
		//Il colore è originalmente settato a null
		color = null;
		//Per ogni tessera della sequenza
		for (Tile t : tiles) {
			//Se la tessera esiste, è movibile e non è un COLOR_REMOVER
			if (t != null && t.isMoveableTile() && t.shape != Shape.COLOR_REMOVER) {
				//Il colore è il colore dell'elemento selezionato
				color = t.color;
				// The first movable tile that is not a COLOR_REMOVER sets the colour. If there is
				// none, color stays null and tiles keep their own colours.
				break;
			}
		}
		//Se il colore è diverso da null
		if (color != null) {
			//Per ogni tile nella sequenza
			for (Tile t : tiles)
				//Se la tile esiste
				if (t != null) {
					//Imposto il colore alle tessere
					t.color = color;
				}
		}
	}

	@Override
	public void reset() {
		resetSequence();
	}
	
	private void updateList() {
		//Se la lista delle direzioni è null
		if(directions == null)
			//Creo una nuova lista
			directions = new LinkedList<Direction>();
		//Se la size è diversa da 0
		if(sequence.size() != 0) {
			// The list is rebuilt from scratch, with one entry for each consecutive pair, so it
			// always holds size - 1 entries.
			directions = new LinkedList<Direction>();
			//Inizializzo la prima tessera la prima
			Tile tileB, tileA = sequence.getFirst();
			//Per tutte le restanti tessere 
			for (int i = 1; i < sequence.size(); i++) {
				//Ottengo la tessera successiva nella sequenza della prima
				tileB = sequence.get(i);
				//Aggiungo la direzione alla lista delle direzioni
				addDirection(tileA, tileB);
				//Assegno b ad a
				tileA = tileB;
			}
		}
	}
	/**
	 * Aggiunge una direzione all'elenco DIRECTIONS calcolando quella che segue B partendo da A
	 * @param tileA
	 * @param tileB
	 */
	private void addDirection(Tile tileA, Tile tileB) {
		//Differenze tra le coordinate i e j delle due tessere
		int diffJ = tileB.j - tileA.j;
		// i is the column and j the row, growing downward. Going from (2,3) to (3,2) gives diffI 1
		// and diffJ -1, which is NORTH_EAST.
		int diffI = tileB.i - tileA.i;

		// It stays null when the two tiles are not among each other's eight neighbours, and that
		// null is still added to the list.
		Direction dir = null;
		//Se la differenza i è uguale a uno e j è uguale a uno
		if (diffI == 1 && diffJ == 1) {
			dir = Direction.SOUTH_EAST;
		//Se la differenza i è uguale a uno e j è uguale a zero
		} else if (diffI == 1 && diffJ == 0) {
			dir = Direction.EAST;
		//Se la differenza i è uguale a uno e j è uguale a -1
		}else if (diffI == 1 && diffJ == -1) {
			dir = Direction.NORTH_EAST;
		//Se la differenza i è uguale a zero e j è uguale a -1
		}else if (diffI == 0 && diffJ == -1) {
			dir = Direction.NORTH;
		//Se la differenza i è uguale a -1 e j è uguale a -1
		}else if (diffI == -1 && diffJ == -1) {
			dir = Direction.NORTH_WEST;
		//Se la differenza i è uguale a -1 e j è uguale a 0
		}else if (diffI == -1 && diffJ == 0) {
			dir = Direction.WEST;
		//Se la differenza i è uguale a -1 e j è uguale a 1
		}else if (diffI == -1 && diffJ == 1) {
			dir = Direction.SOUTH_WEST;
		//Se la differenza i è uguale a 0 e j è uguale a 1
		}else if (diffI == 0 && diffJ == 1) {
			dir = Direction.SOUTH;
		}
		//Aggiungo l'elemento alla lista delle direzioni
		synchronized (directions) {
			directions.add(dir);
		}
	}
}
