package com.beldafen.fmf.engine.listeners;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.GameEngine;
import com.beldafen.fmf.engine.GamePhase;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Logic.Direction;

/**
 * Handles swipe-to-swap: the selected tile follows the finger along one axis, and the neighbour in
 * that direction is shifted the opposite way.
 */
public class MatrixViewListener extends TouchListener {
	
	/**
	 * Riferimento a un'altra tessera da lavorare insieme a quella
	 * gestita al momento
	 */
	private Tile otherTile;

	public MatrixViewListener(GameEngine engine, Rect rect) {
		super(engine, rect);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN has no break, so a press also runs the ACTION_MOVE branch with diffX and
		// diffY at zero.
		switch (event.getActionMasked()) {
			// A release outside MOVING ends the drag and clears offsets, so an unfinished swipe
			// springs back. During MOVING the tiles stay as they are.
			case MotionEvent.ACTION_UP: {
				//Se il motore non è in movimento ed esiste un elemento selezionato
				if (engine.phase != GamePhase.MOVING && selectedItem != null) {
					//Il controller cambia di fase e resetto l'oggetto
					engine.phase = GamePhase.IDLE;
					reset();
				}
				break;
			}

			case MotionEvent.ACTION_DOWN: {
				//Se il motore non è in idle
				if (engine.phase != GamePhase.IDLE) {
					//Resetto tutto
					reset();
					// Leaving here skips the fall-through, so a press that arrives while the
					// engine is busy selects nothing.
					break;
				}
				//Se la direzione è nulla
				if (dir == Direction.NONE) {
					// The touch point is stored relative to the padded grid, so later moves are
					// measured from where the finger landed, not from the tile corner.
					offset_x = event.getX() - targetRect.left;
					offset_y = event.getY() - targetRect.top;
					
					// The cast truncates, so with tile size 60 an offset of 130 selects column 2
					// and 59 selects column 0.
					int i = (int) (offset_x / Graphic.getTileSize());
					int j = (int) (offset_y / Graphic.getTileSize());
					
					selectedItem = engine.getTile(i, j);
				}
			}
			
			// Direction and neighbour are recomputed only once the drag passes the threshold.
			// Below it, the last chosen direction keeps applying.
			case MotionEvent.ACTION_MOVE: {
				//Se il motore non è in movimento ed esiste un elemento selezionato
				if (engine.phase != GamePhase.MOVING && selectedItem != null) {
					float tileSize = Graphic.getTileSize();
					
					//Calcolo la distanza X e Y tra la tessera dal cursore

					//X è la distanza tra il cursore e l'angolo sinistro del riquadro
					//L'offset permette di utilizzare il punto in cui viene toccata la tessera
					//e non il suo angolo sinistro
					float diffX = event.getX() - targetRect.left - offset_x;
					//Y è la distanza tra il cursore e l'angolo alto del riquadro
					//L'offset permette di utilizzare il punto in cui viene toccata la tessera
					//e non il suo angolo in alto
					float diffY = event.getY() - targetRect.top - offset_y;
				
					//La differenza maggiore tra X e Y è maggiore di movementthreshold
					//La costante movementthreshold indica di quanto deve essere mosso il dito
					//prima di considerare le tessere mosse
					if (Math.max(Math.abs(diffX), Math.abs(diffY)) > Graphic.getMovementThreshold()) {
						// The neighbour of the direction taken before goes back to its place.
						if (otherTile != null)
							otherTile.reset();
						
						// |diffX| >= |diffY|  -> Orizzontale
						// |diffY| >  |diffX|  -> Verticale
						// diffX >=  0 	 	  -> EST
						// diffY >=  0 		  -> SUD
						// diffX <   0 		  -> WEST
						// diffY <   0 		  -> NORD

						if (Math.abs(diffX) >= Math.abs(diffY)) {
							//Se il cursore si è mosso verso est
							if (diffX >= 0) {
								//Imposto la direzione
								dir = Direction.EAST;
								//Inizializzo la tessera da gestire in questo caso
								//Ottengo la tessera a destra della tessera selezionata
								otherTile = engine.gameStatus.matrix.getTile(selectedItem.i + 1, selectedItem.j);
							}else {
								//Imposto la direzione ovest in quanto il cursore si è mosso
								//verso ovest
								dir = Direction.WEST;
								//Inizializzo la tessera da gestire in questo caso
								//Ottengo la tessera a sinistro della tessera selezionata
								otherTile = engine.gameStatus.matrix.getTile(selectedItem.i - 1, selectedItem.j);
							}
						} else {
							//Il movimento dovrà essere verticale
							if (diffY >= 0) {
								//Imposto la direzione a sud in quanto il cursore si è mosso
								//verso sud
								dir = Direction.SOUTH;
								//Inizializzo la tessera da gestire in questo caso
								//Ottengo la tessera sotto alla tessera selezionata
								otherTile = engine.gameStatus.matrix.getTile(selectedItem.i, selectedItem.j + 1);
							}else {
								//Imposto la direzione a nord in quanto il cursore si è mosso
								//verso nord
								dir = Direction.NORTH;
								//Inizializzo la tessera da gestire in questo caso
								//Ottengo la tessera sopra alla tessera selezionata
								otherTile = engine.gameStatus.matrix.getTile(selectedItem.i, selectedItem.j - 1);
							}
						}

					}
					//In base alla direzione rilevata
					switch (dir) {
						// Example with tile size 60: a drag of 90 clamps to 60, then to the grid
						// edges, so a tile in column 0 (x 0) can't go below offset 0.
						case EAST:
						case WEST:{
							//Settato a zero in quanto è un movimento orizzontale
							selectedItem.offset_y = 0.0f;
							//Nel movimento orizzontale, il movimento viene eseguito sull'asse X
							//Lo spostamento segue il segno della differenza (Math.signum ritorna -1 o 1)
							//e non può superare la tileSize
							//Successivamente il selected item viene corretto con i valori minimi e massimi
							selectedItem.offset_x = Math.signum(diffX) * Math.min(Math.abs(diffX), tileSize);
							//Limito l'offset al bordo sinistro della matrice
							selectedItem.offset_x = Math.max(selectedItem.offset_x, -selectedItem.x);
							//Limito l'offset al bordo destro della matrice
							selectedItem.offset_x = Math.min(selectedItem.offset_x, (engine.gameStatus.matrix.columns - 1) * tileSize - selectedItem.x);
							break;
						}
						case NORTH:
						case SOUTH:{
							//Settato a zero in quanto è un movimento verticale
							selectedItem.offset_x = 0.0f;
							//Nel movimento verticale, il movimento viene eseguito sull'asse Y
							//Lo spostamento segue il segno della differenza (Math.signum ritorna -1 o 1)
							//e non può superare la tileSize
							//Successivamente il selected item viene corretto con i valori minimi e massimi
							selectedItem.offset_y = Math.signum(diffY) * Math.min(Math.abs(diffY), tileSize);
							
							//Limito l'offset al bordo superiore della matrice
							selectedItem.offset_y = Math.max(selectedItem.offset_y, -selectedItem.y);
							//Limito l'offset al bordo inferiore della matrice
							selectedItem.offset_y = Math.min(selectedItem.offset_y, (engine.gameStatus.matrix.rows - 1) * tileSize - selectedItem.y);
							break;
						}
						// With NONE (no threshold crossed yet) the offsets are left unchanged.
						default:
						break;
					}
					//Se c'è un elemento in movimento
					if (selectedItem != null) {
						//La variabile diff ottiene il valore maggiore tra l'offset_x e l'offset_y del selected item
						//Se il movimento è orizzontale e l'offset_y è 0 ne prenderò X
						//Se il movimento è verticale e l'offset_x è 0 ne prenderò l'offset_y
						float diff = Math.max(Math.abs(selectedItem.offset_x), Math.abs(selectedItem.offset_y));
						//Se l'offset raggiunge la metà dell'ampiezza di una tessera
						if (diff >= Graphic.getTileSize() / 2.0f) {
							//La controller invoca il metodo di gestione del motore
							engine.handleSelectedTileMovement(selectedItem, dir);
						}
						// This runs after handleSelectedTileMovement, so it copies the selected
						// tile's offsets as they stand after that call. It does nothing at the
						// border, where there is no neighbour.
						if (otherTile != null) {
							// The neighbour mirrors the selected tile, e.g. +30 becomes -30, so
							// the two appear to trade places.
							otherTile.offset_x = -selectedItem.offset_x;
							otherTile.offset_y = -selectedItem.offset_y;
						}
					}
				}
				break;
			}
		}
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}
	
	/**
	 * Resetta tutti gli elementi di sistema e lo rimette in stato di idle
	 */
	@Override
	public void reset() {
		// The stored touch offsets and both tiles are cleared, and dir goes back to NONE, so the
		// next press starts a fresh selection.
		offset_x = 0.0f;
		offset_y = 0.0f;
		// L'elemento selezionato dall'utente viene resettato
		if (selectedItem != null) {
			selectedItem.reset();
			selectedItem = null;
		}
		//Il secondo elemento coinvolto da calcolare
		//Il secondo elemento è l'elemento in prossimita del primo
		if (otherTile != null) {
			// otherTile is cleared too, so a later swipe never moves a neighbour left over from an
			// earlier one.
			otherTile.reset();
			otherTile = null;
		}
		//La direzione è settata a none
		dir = Direction.NONE;
	}
}
