/*
 * Fills the end_game layout for a mode: its end drawable and text, the game's score and stage, the
 * best score and level from the stored progress, the next target, and two bars for level progress
 * and completion. The level bar clamps progress to 1, so a stored progress of 1.3 draws a full
 * bar.
 */
package com.beldafen.fmf.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldafen.candyninja.R;
import com.beldafen.common.activity.end.EndGameDescription;
import com.beldafen.common.data.GameScores;
import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Target;
import com.beldafen.fmf.logic.status.GameStatus;

/**
 * End screen of a mode (layout end_game): the mode's end drawable and text, the score, best score
 * and stage, the next target, and the level and completion bars.
 */
public class FMFEndGameDescription extends EndGameDescription {

	public FMFEndGameDescription(FMFGameDefinition gameDefinition) {
		super(gameDefinition);
	}

	@Override
	public void fill(View endScreen, GameStatus status) {
		Context context = endScreen.getContext();
		// The stage line puts this game's stage next to the mode's stored level.
		GameScores scores = Prefs.getGameScores(gameDefinition.getGameType());
		// getNextTarget gives the level 1 target while no next target is stored.
		Target next = gameDefinition.getNextTarget();

		((ImageView) endScreen.findViewById(R.id.end_drawable)).setImageResource(gameDefinition.getEndGameDrawable());
		((TextView) endScreen.findViewById(R.id.end_text)).setText(gameDefinition.getEndGameDescriptionStringResource());
		((TextView) endScreen.findViewById(R.id.end_score)).setText(context.getString(R.string.end_score, status.score));
		((TextView) endScreen.findViewById(R.id.end_best_score)).setText(context.getString(R.string.end_best_score, scores.bestScore));
		((TextView) endScreen.findViewById(R.id.end_stage)).setText(context.getString(R.string.end_stage, status.level, scores.level));
		((TextView) endScreen.findViewById(R.id.end_next_target)).setText(context.getString(R.string.end_next_target, next.name, next.score));

		((ViewGroup) endScreen.findViewById(R.id.end_level_bar)).addView(
				Graphic.getBarra(Graphic.getBitmapBarraProgressoLivelloEnd(), Math.min(1f, scores.levelProgress)));
		((ViewGroup) endScreen.findViewById(R.id.end_completion_bar)).addView(
				Graphic.getBarra(Graphic.getBitmapBarraProgressoGiocoEnd(), gameDefinition.getCompletionPercentage()));
	}
}
