package com.beldafen.common.layout.home;

import android.content.Context;
import android.widget.RelativeLayout;

import com.beldafen.common.Button;
import com.beldafen.common.game.GameDefinition;

/**
 * A home screen card built for one game definition. initLayout builds its views and runs once from
 * the constructor; selectButton is the card's play button, null when the card has none.
 */
public abstract class HomeGameTypeLayout extends RelativeLayout {

	public GameDefinition gameDefinition;

	public Button selectButton;

	public HomeGameTypeLayout(Context context, GameDefinition gameDefinition) {
		super(context);
		this.gameDefinition = gameDefinition;
		initLayout();
	}

	public abstract void initLayout();
}
