/*
 * Runs one step of a cascading match combo and schedules its animations. startCombo takes the
 * matched groups, turns big groups into new special tiles, and collects the tiles that existing
 * special tiles clear. increaseSequence follows the chain where cleared special tiles clear
 * further tiles, and workSequence turns that chain into timed TweenCallbacks passed to Animator.
 * The fields sequence, fallingGroups and newSpecialTiles are rebuilt by startCombo and then read
 * by the other methods and the callbacks, so startCombo must run first. A delegate, when set, is
 * told of each stage and decides which special tiles handleSpecialUniqueTile removes before the
 * combo ends.
 */
package com.beldafen.fmf.engine;

import aurelienribon.tweenengine.TweenCallback;

import com.beldafen.fmf.anim.Animator;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;
import com.beldafen.fmf.engine.callback.DissolveGroupsCallback;
import com.beldafen.fmf.engine.callback.MultiplierAnimationCallback;
import com.beldafen.fmf.engine.callback.RemoveTilesCallback;
import com.beldafen.fmf.engine.callback.RemoveUniqueSpecialTilesCallback;
import com.beldafen.fmf.engine.callback.SpecialAnimationCallback;
import com.beldafen.fmf.engine.callback.SpecialTileAppearCallback;
import com.beldafen.fmf.logic.Constants;
import com.beldafen.fmf.logic.Logic;
import com.beldafen.fmf.logic.Sound;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ComboEngine{

	public ComboEngineDelegate delegate;
	public GameEngine engine;
	/**
	 * Special tiles created in this step from group sizes; the movie shows them first, at delay 0.
	 */
	private List<Tile> newSpecialTiles = new ArrayList<Tile>();
	/**
	 * Special tiles already inside the removed groups; their effects start the chain recorded in
	 * sequence.
	 */
	private List<Tile> specialTiles = new ArrayList<Tile>();
	private List<Tile> tilesToRemove = new ArrayList<Tile>();
	private List<Tile> allTiles = new ArrayList<Tile>();
	private LinkedList<SequenceStep> sequence;
	/**
	 * Grows through getRemoveTilesFromMatrixCallback and is reset only by startCombo, so it spans
	 * the whole step.
	 */
	private List<Group> fallingGroups; //i gruppi delle tiles da far cadere (più quelli automatici)
	/**
	 * Number of COIN tiles among the removed tiles, set by increaseSequence and reset to 0 at each
	 * startCombo.
	 */
	private int multiplierLevel = 0;
	/**
	 * Keys are delays in milliseconds for Animator.addDelay; insertion order is kept when they are
	 * scheduled.
	 */
	private LinkedHashMap<Integer, TweenCallback> movie; //come una staffetta deve essere tramentato


	public ComboEngine(GameEngine engine){
		this.engine = engine;
	}


	/**
	 * A null or empty groups list ends the combo at once. comboLevel restarts at 1 when the step
	 * comes from the player's own tiles (non-empty firstTiles) and otherwise grows by one, so
	 * cascades count 1, 2, 3.
	 */
	public void startCombo(List<Group> groups, List<Tile> firstTiles) {
		if(groups==null || groups.size()==0){
			//finita la combo..
			if(delegate!=null){
				delegate.comboEngineDidEndCombo(this);
			}
			return;
		}
		
		if(delegate!=null){
			delegate.comboEngineDidRemoveGroups(this, groups);
		}
		
		multiplierLevel = 0;
		if (firstTiles != null && firstTiles.size() > 0){
			engine.gameStatus.comboLevel = 1;
		} else {
			engine.gameStatus.comboLevel++;			
		}

		if(delegate!=null){
			delegate.comboEngineDidBeginComboStep(this);
		}
	
		sequence = new LinkedList<ComboEngine.SequenceStep>();
		fallingGroups = new ArrayList<Group>();
		// The copy is taken before createSpecialTiles removes the chosen tiles from the originals,
		// so the automatic removal below is computed on the groups as matched.
		List<Group> copyGroups = copyGroups(groups);

		//gestione tiles speciali
		createSpecialTiles(groups, firstTiles);
		//rimozione di tutte le tiles successive alle tiles speciali
		List<Tile> automaticTiles = Logic.getAndUpdateTilesToRemove(engine.gameStatus.matrix, copyGroups);
		Group autoGroup = new Group(automaticTiles); //gruppo immaginario..
		// The caller's list is changed: the automatic tiles join it as an extra group and are
		// dissolved, pruned and scored with the rest.
		groups.add(autoGroup);

		//set di tiles speciali e rimozioni
		specialTiles = Logic.getSpecialTiles(groups);
		
		tilesToRemove = Logic.getTilesToRemove(engine.gameStatus.matrix, specialTiles);
		
		
		Logic.pruneTiles(tilesToRemove,groups); //in base al futuro groups
		
		// propago ai delegate le tiles che verranno rimosse all'inizio della combo
		if (delegate != null) { 
			allTiles = new ArrayList<Tile>();
			allTiles.addAll(tilesToRemove);
			
			for (Group rgroup : groups) {
				allTiles.addAll(rgroup);
			}
			
			delegate.comboEngineDidRemoveTiles(this, allTiles);
		}
		
		// The returned multiplier counts coins in this step's first level only; deeper levels keep
		// their own value in their SequenceStep.
		int initialMultiplier = increaseSequence(specialTiles,tilesToRemove, groups);
		
		workSequence(newSpecialTiles,initialMultiplier, groups);

	}




	private List<Group> copyGroups(List<Group> groups) {
		List<Group> result = new ArrayList<Group>();
		for(Group g: groups){
			result.add(new Group(g));
		}
		return result;

	}



	/**
	 * Gives each group, and each of its subgroups, at most one new special tile, and removes that
	 * tile from the group so it survives the dissolve. Sounds play once for the whole list, even
	 * when it is empty.
	 */
	private void createSpecialTiles(List<Group> groups, List<Tile> firstTiles) {
		newSpecialTiles = new ArrayList<Tile>();
		for(Group group:groups) {
			Tile t = createSpecialTiles(group, firstTiles);
			if (t != null) {
				newSpecialTiles.add(t);
				group.remove(t);
			}
			for(Group g:group.subGroups) {
				t = createSpecialTiles(g, firstTiles);
				if (t != null) {
					newSpecialTiles.add(t);
					g.remove(t);
				}
			}
		}
		Sound.playSpecialTilesCreationSounds(newSpecialTiles);
	}

	/**
	 * The special shape depends only on group size: exactly the cross size gives CROSS_REMOVER,
	 * exactly the bomb size gives BOMB_REMOVER, and the color size or more gives COLOR_REMOVER.
	 * Any other size returns null. The tile is picked at random: for size 4 and a random value of
	 * 0.9, the index is 3.
	 */
	protected Tile createSpecialTiles(Group group, List<Tile> firstTiles) {
		Tile result = null;

		Tile t;
		int size = group.size();
		if( size == Constants.CROSS_REMOVER_COMBO_DIMENSION ){
			int random = (int)(Math.random() * size);
			t = group.get(random); 
			result = createSpecialTile(group,Shape.CROSS_REMOVER, t);
		} else if( size == Constants.BOMB_REMOVER_COMBO_DIMENSION ){
			int random = (int)(Math.random() * size);
			t = group.get(random); 
			result = createSpecialTile(group,Shape.BOMB_REMOVER,t);
		} else if( size >= Constants.COLOR_REMOVER_COMBO_DIMENSION ){
			int x = (int)(Math.random() * size);
			t = group.get(x); 
			result = createSpecialTile(group,Shape.COLOR_REMOVER, t);
		}

		if( result != null ){
			result.animateSpecialTile();
		}
		return result;
	}
	
	protected Tile createSpecialTile(Group group, Shape shape, Tile desiredPosition){
		return createSpecialTile(group, shape, desiredPosition, null);
	}
	
	/**
	 * Tiles with a plain shape are converted in place and removed from the group and its
	 * subgroups. A tile that already has another shape is added to unavailableTiles, and a new
	 * tile is drawn at random from the remaining ones, recursively. The list grows on each try, so
	 * the recursion ends and returns null once every tile has been ruled out.
	 */
	private Tile createSpecialTile(Group group, Shape shape, Tile desiredPosition, List<Tile> unavailableTiles) {
		Tile result = null;
		
		if (unavailableTiles == null) {
			unavailableTiles = new ArrayList<Tile>();
		}
		
		switch (desiredPosition.shape) {
		case BOMB:
		case HEART:
		case LOCK:
		case ORIZ_LOCK:
		case VERT_LOCK:
		case WATCH:
		case NORMAL:
			desiredPosition.shape = shape;
			group.remove(desiredPosition);
			if( group.subGroups.size() > 0 ){
				for( Group sg : group.subGroups ){
					sg.remove(desiredPosition);
				}
			}
			
			result = desiredPosition;
			
			break;
		default:
			unavailableTiles.add(desiredPosition);
			
			Group source = new Group();
			source.addAll(group);
			source.removeAll(unavailableTiles);
			
			if (source.size() > 0) {
				Tile test = source.get((int)(Math.random() * source.size()));
				
				result = createSpecialTile(source, shape, test,unavailableTiles);
			}
			break;
		}
		
		return result;
	}


	/**
	 * Order of the movie: key 0 shows the new special tiles, key 1 dissolves the matched groups,
	 * and key 2 shows the multiplier when it is above 0. Each step then starts at time, from 200:
	 * its special animation plays, a multiplier animation follows at time+1 if the level changed,
	 * and its dissolve comes EXPLOSION_DELAY later. The next step starts DISSOLVE_DELAY after
	 * that. With two steps this gives 200, 200+E, 200+E+D and 200+2E+D.
	 */
	private void workSequence(List<Tile> newSpecialTiles, int multiplierLevel, List<Group> groups) {
		//crea un movie e poi questo se lo passa al game..
		//inizio creando le tiles elaborate dal giro prec..
		int time = 200;
		movie = new LinkedHashMap<Integer, TweenCallback>();
		
		movie.put(0, getNewSpecialTilesAppearCallback(newSpecialTiles));
		boolean isLast;
		int size = sequence.size();
		// The first dissolve ends the step when there is no chain, or when the only step clears
		// nothing.
		if (size == 0) {
			isLast = true;
		} else {
			isLast = false;
		}
		if (size == 1){
			SequenceStep first = sequence.get(0);
			if(first.tilesToRemove.size()==0){
				isLast = true;
			} else {
				isLast = false;
			} 
		}
		movie.put(1, getGroupsDissolvingCallback(groups, multiplierLevel,0,isLast));
		if (multiplierLevel > 0) {
			movie.put(2, getMultiplierAnimation(multiplierLevel));
		}
		
		if (size > 0) {
			SequenceStep last = sequence.getLast();
			SequenceStep lastButOne = null;
			if (size >= 2) {
				lastButOne = sequence.get(size-2);
			}


			int comboStep = 1;
			int m = multiplierLevel;
			for (SequenceStep step : sequence) {
				movie.put(time, getSpecialAnimationCallback(step.specialTiles));

				if (step.multiplierLevel != m){
					m = step.multiplierLevel;
					movie.put(time+1, getMultiplierAnimation(m));
				}

				time += Constants.Time.EXPLOSION_DELAY;

				// The last dissolve that clears tiles carries the flag: either the last step, or
				// the one before it when the last step clears nothing.
				if ((step == last && step.tilesToRemove.size() > 0) || (step == lastButOne && last.tilesToRemove.size() == 0)) {
					isLast = true;
				} else {
					isLast = false;
				}
				movie.put(time, getTileDissolvingCallback(step.tilesToRemove, step.multiplierLevel, comboStep, isLast));

				time += Constants.Time.DISSOLVE_DELAY;
				comboStep++;
			}
		}
		
		//passaglielo!
		startSequence(movie);
		
	}


	private TweenCallback getMultiplierAnimation(int multiplierLevel) {
		return new MultiplierAnimationCallback(this, multiplierLevel);
	}


	private void startSequence(LinkedHashMap<Integer, TweenCallback> movie) {
		for (Integer i : movie.keySet()) {
			TweenCallback call = movie.get(i);
			Animator.addDelay(i, call);
		}
	}


	private TweenCallback getNewSpecialTilesAppearCallback(List<Tile> newSpecialTiles) {
		return new SpecialTileAppearCallback(this, newSpecialTiles);
	}


	private TweenCallback getSpecialAnimationCallback(List<Tile> specialTiles) {
		return new SpecialAnimationCallback(this, specialTiles);
	}


	private TweenCallback getTileDissolvingCallback(List<Tile> tiles, int multiplierLevel, int comboStep, boolean isLast) {
		List<Group> groups = new ArrayList<Group>();
		groups.add(new Group(tiles));
		return new DissolveGroupsCallback(this, groups, multiplierLevel, comboStep, isLast);
	}

	private TweenCallback getGroupsDissolvingCallback(List<Group> groups, int multiplierLevel, int i, boolean isLast) {
		return new DissolveGroupsCallback(this, groups, multiplierLevel,i, isLast);
	}
	
	public TweenCallback getRemoveUniqueSpecialTilesCallback(Group uniqueTiles) {
		return new RemoveUniqueSpecialTilesCallback(this, uniqueTiles);
	}


	/**
	 * The same growing fallingGroups list is handed to every callback made during this step.
	 */
	public TweenCallback getRemoveTilesFromMatrixCallback(List<Group> groups, boolean isLast) {
		fallingGroups.addAll(groups); //queste cadono..
		
		return new RemoveTilesCallback(this, groups, fallingGroups, isLast);
	}
	
	/**
	 * Checks every cell. Without a delegate nothing is chosen and nothing is notified.
	 */
	public void handleSpecialUniqueTile(){
		Group uniqueTiles = new Group();
		

		
		if(delegate!=null){
			//si puo fare controllando non in rettangolo ma solo ultima riga e ultima colonna
			for (Tile t[] : engine.gameStatus.matrix.tiles) {
				for (Tile t2 : t) {
					if ((t2 != null) && t2.isSpecialTile()) {
						if(delegate.comboEngineShouldRemoveSpecialUniqueTile(this, t2)){
							delegate.comboEngineWillRemoveSpecialUniqueTile(this, t2);
							uniqueTiles.add(t2);
						}
					}
				}
			}
		}
		
		
		// With no tile chosen the combo ends here; otherwise it ends only after the removal
		// animations.
		if (uniqueTiles.size() == 0) {
			if (delegate != null) {
				delegate.comboEngineDidEndCombo(this);
			}
		} else {
			removeSpecialUniqueTiles(uniqueTiles);
		}
	}
	
	
	/**
	 * Only the first tile's bounceAndFade gets the removal callback, so it runs once for the whole
	 * group. The delegate hears about each tile right after its animation starts.
	 */
	private void removeSpecialUniqueTiles(Group uniqueTiles) {
		for (Tile tile : uniqueTiles) {
			TweenCallback specialRemovingCallback = null;
			if (tile == uniqueTiles.get(0)) {
				specialRemovingCallback = getRemoveUniqueSpecialTilesCallback(uniqueTiles);
			}

			Animator.bounceAndFade(tile, Constants.Time.BOUNCE_AND_FADE_DURATION, specialRemovingCallback);
			if (delegate != null) {
				delegate.comboEngineDidRemoveSpecialUniqueTile(this, tile);
			}
		}
	}

	//quando aumenta di una tipa totale di gruppi presente
	public int increaseSequence(List<Tile> specialTiles, List<Tile> tilesToRemove, List<Group> groups) {
		List<Group> nextGroup = new ArrayList<Group>();
		nextGroup.addAll(groups);
		nextGroup.add(new Group(tilesToRemove));
		multiplierLevel = getNumberOfCoins(nextGroup);
		int result = multiplierLevel;
		
		if( specialTiles.size() > 0){
			sequence.add(new SequenceStep(specialTiles, tilesToRemove, multiplierLevel));
			
			//per le tiles successive applico la stessa logica
			Group temp = new Group(tilesToRemove);
			List<Tile> nextSpecialTiles = Logic.getSpecialTiles(temp);
			if( nextSpecialTiles.size() > 0){
				//allora ci sono delle tiles da rimuovere
				List<Tile> nextTilesToRemove = Logic.getTilesToRemove(engine.gameStatus.matrix,
						nextSpecialTiles);
				
				List<Group> collection = new ArrayList<Group>();
				collection.addAll(fallingGroups);
				collection.addAll(nextGroup);
				Logic.pruneTiles(nextTilesToRemove,collection);
				
				increaseSequence(nextSpecialTiles,nextTilesToRemove,nextGroup);				
			}
		}

		
		return result;
		
	}

	/**
	 * Null entries are skipped; a tile listed in two groups counts twice.
	 */
	private int getNumberOfCoins(List<Group> groups) {
		int result = 0;
		for(Group group:groups){
			for(Tile t:group){
				if (t!=null && t.shape == Shape.COIN){
					result++;
				}
			}
			
		}
		return result;
	}

	/**
	 * One link of the chain: the special tiles that fire, the tiles they clear, and the coin
	 * multiplier reached at that point.
	 */
	private class SequenceStep{
		public  List<Tile> specialTiles;
		public  List<Tile> tilesToRemove;
		public int multiplierLevel;
		
		public SequenceStep(List<Tile> specialTiles, List<Tile> tilesToRemove, int multiplierLevel){
			this.specialTiles = specialTiles;
			this.tilesToRemove = tilesToRemove;
			this.multiplierLevel = multiplierLevel;
		}
	}
}
