/*
 * Builds the home-screen card for a playable mode from the saved GameScores of its type: the name,
 * best score, completion bar, level bar and play button, stacked vertically. Each initLayout call
 * clears and rebuilds every view and assigns a new Button to the inherited selectButton field.
 */
package com.beldafen.fmf.home;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldafen.candyninja.R;
import com.beldafen.common.Button;
import com.beldafen.common.TextView;
import com.beldafen.common.data.GameScores;
import com.beldafen.common.game.GameDefinition;
import com.beldafen.common.layout.home.HomeGameTypeLayout;
import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.logic.Graphic;

/**
 * Card of a mode that can be played: its name and best score, the completion and level bars and
 * the play button, on the mode's background.
 */
public class FMFHomeUnlockedGameLayout extends HomeGameTypeLayout {

	public FMFHomeUnlockedGameLayout(Context context, GameDefinition gameDefinition) {
		super(context, gameDefinition);
	}

	@Override
	public void initLayout() {
		removeAllViews();

		// Read again on every rebuild, so the card shows the scores as last saved.
		GameScores scores = Prefs.getGameScores(gameDefinition.getGameType());

		LinearLayout box = new LinearLayout(getContext());
		box.setOrientation(LinearLayout.VERTICAL);
		// The cast throws ClassCastException unless the definition is an FMFGameDefinition.
		box.setBackgroundResource(((FMFGameDefinition) gameDefinition).getUnlockedGameBackground());
		box.setPadding(Graphic.px(20), Graphic.px(10), Graphic.px(20), Graphic.px(10));

		TextView name = new TextView(getContext());
		name.setText(gameDefinition.getName());
		name.setTextSize(22);
		name.setTextColor(Color.WHITE);
		box.addView(name);

		TextView best = new TextView(getContext());
		best.setText(getContext().getString(R.string.home_best_score, scores.bestScore));
		best.setTextColor(Color.WHITE);
		box.addView(best);

		addBar(box, Graphic.getBarra(Graphic.getBitmapBarraProgressoGioco(), gameDefinition.getCompletionPercentage()));
		// Only the upper end is clamped: a levelProgress of 1.3 draws a full bar.
		addBar(box, Graphic.getBarra(Graphic.getBitmapBarraProgressoLivello(), Math.min(1f, scores.levelProgress)));

		// A fresh Button replaces the field each time the layout is rebuilt.
		selectButton = new Button(getContext());
		selectButton.setText(R.string.home_play);
		box.addView(selectButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Each bar fills the box's width, is Graphic.px(20) tall and sits Graphic.px(6) below the view
	 * above it. The method is package-private so the locked card can share it.
	 */
	static void addBar(LinearLayout box, ViewGroup bar) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Graphic.px(20));
		params.topMargin = Graphic.px(6);
		box.addView(bar, params);
	}
}
