/*
 * Builds the home-screen card for a locked mode as a vertical box holding the name, the
 * missing-points text and the unlock bar. initLayout clears the view and rebuilds it, and
 * subclasses choose only the background.
 */
package com.beldafen.fmf.home;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldafen.candyninja.R;
import com.beldafen.common.TextView;
import com.beldafen.common.game.GameDefinition;
import com.beldafen.common.layout.home.HomeGameTypeLayout;
import com.beldafen.fmf.logic.Graphic;
import com.beldafen.fmf.logic.Score;

/**
 * Card of a mode not yet unlocked: its name, the points of total score still missing and the
 * unlock bar, with no play button.
 */
public abstract class FMFHomeLockedGameLayout extends HomeGameTypeLayout {

	public FMFHomeLockedGameLayout(Context context, GameDefinition gameDefinition) {
		super(context, gameDefinition);
	}

	/**
	 * Drawable resource id painted behind the whole box.
	 */
	protected abstract int getBackgroundResource();

	@Override
	public void initLayout() {
		// Clearing first means a second call replaces the card instead of stacking a copy under
		// it.
		removeAllViews();

		LinearLayout box = new LinearLayout(getContext());
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundResource(getBackgroundResource());
		box.setPadding(Graphic.px(20), Graphic.px(10), Graphic.px(20), Graphic.px(10));

		TextView name = new TextView(getContext());
		name.setText(gameDefinition.getName());
		name.setTextSize(22);
		name.setTextColor(Color.LTGRAY);
		box.addView(name);

		// Unlock target minus total score, truncated to int; for example, a target of 50000 and a
		// total of 42000 give 8000.
		int missing = (int) (Score.getTargetForGameTypeUnlock(gameDefinition.getGameType()) - Score.getTotalScores());
		TextView unlock = new TextView(getContext());
		// The clamp shows 0 rather than a negative number once the total passes the target.
		unlock.setText(getContext().getString(R.string.home_unlock_missing, Math.max(0, missing)));
		unlock.setTextColor(Color.LTGRAY);
		box.addView(unlock);

		// Uses the unlocked card's addBar, so both cards get bars of the same height and margin.
		FMFHomeUnlockedGameLayout.addBar(box, Graphic.getBarra(Graphic.getBitmapBarraSbloccoGioco(), gameDefinition.getUnlockPercentage()));

		addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
