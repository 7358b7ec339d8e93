/*
 * ComboEngine variant that picks the special shape from group size, group colour and the direction
 * of the last move. The new special tile goes on the group's last tile instead of a random one.
 * Placement still goes through the base createSpecialTile, so a last tile that is already special
 * is swapped for a random plain one.
 */
package com.beldafen.fmf.engine;

import com.beldafen.fmf.data.tiles.Color;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.logic.Logic.Direction;

import java.util.List;

//le regole per la creazione devono essere condivise con quelle delle logic:
//in piu, nel caso delle swap, tiene conto della direzione per possibili formazioni
public class ComplexComboEngine extends ComboEngine {

	public ComplexComboEngine(GameEngine engine) {
		super(engine);
	}
	
	@Override
	protected Tile createSpecialTiles(Group group, List<Tile> firstTiles) {
		int size = group.size();
		Color color = getColor(group);
		Direction dir = getDirection(firstTiles); //puo' essere nulla..
		Tile target = group.get(group.size() - 1);
		Shape shape = getShape(color, dir, size);
		Tile result = null;
		if(shape!=null && target!=null){
			result = createSpecialTile(group, shape, target);
		}
		
		if( result != null ){
			result.animateSpecialTile();
		}
		
		return result;
	}

	/**
	 * Thresholds are checked from the largest size down. At the cross size, yellow groups give
	 * COIN. Other colours follow the direction: EAST or WEST gives ROW_REMOVER, NORTH or SOUTH
	 * gives COLUMN_REMOVER, and a diagonal gives a diagonal remover. A null direction keeps
	 * CROSS_REMOVER.
	 */
	private Shape getShape(Color group, Direction dir, int size) {
		Shape shape = null;
		if (size>=Constants.COLOR_REMOVER_COMBO_DIMENSION){
			shape = Shape.COLOR_REMOVER;
		} else if (size>=Constants.BOMB_REMOVER_COMBO_DIMENSION) {
			shape = Shape.BOMB_REMOVER;
		} else if (size>=Constants.CROSS_REMOVER_COMBO_DIMENSION) {
			switch (group) {
			case YELLOW:
				//per i gruppi gialli la logica non cambia..
				shape = Shape.COIN;
				break;
			default:
				shape = Shape.CROSS_REMOVER;
				if(dir==Direction.EAST || dir == Direction.WEST ){
					shape = Shape.ROW_REMOVER;
				} else 	if(dir==Direction.NORTH || dir == Direction.SOUTH ){
					shape = Shape.COLUMN_REMOVER;
				} else 	if(dir==Direction.NORTH_EAST || dir == Direction.SOUTH_WEST ){
					shape = Shape.DIAG_TOP_RIGHT_REMOVER;
				} else 	if(dir==Direction.NORTH_WEST || dir == Direction.SOUTH_EAST ){
					shape = Shape.DIAG_TOP_LEFT_REMOVER;
				}
				break;
			}

		}
		return shape;
	}

	/**
	 * Uses the step from the second-to-last to the last of firstTiles; with fewer than two tiles
	 * the result is null.
	 */
	private Direction getDirection(List<Tile> firstTiles) {
		Direction direction = null;
		if(firstTiles!=null && firstTiles.size()>=2){
			Tile t1 = firstTiles.get(firstTiles.size()-2);
			Tile t2 = firstTiles.get(firstTiles.size()-1);
			direction = Logic.getDirection(t1,t2);
		}
		return direction;
	}

	/**
	 * The colour comes from the first tile that is neither special nor a colour remover; null if
	 * none.
	 */
	private Color getColor(Group group) {
		Color result = null;
		for (Tile t : group) {
			if (t.isSpecialTile() || t.shape == Shape.COLOR_REMOVER) {
				continue;
			}
			result = t.color;
			break;
		}		
		return result;
	}
}
