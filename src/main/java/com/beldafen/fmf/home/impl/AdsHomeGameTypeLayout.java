/*
 * Builds the home-screen entry for an unlocked game: initLayout clears any earlier children, then
 * adds a RelativeLayout scaled so the game's background image fills the display width at its own
 * aspect ratio. Inside it sits the inherited selectButton, recreated on each call with no text and
 * no background.
 */
package com.beldafen.fmf.home.impl;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldafen.common.Button;
import com.beldafen.common.game.GameDefinition;
import com.beldafen.fmf.engine.types.FMFGameDefinition;
import com.beldafen.fmf.home.FMFHomeUnlockedGameLayout;

public class AdsHomeGameTypeLayout extends FMFHomeUnlockedGameLayout {

    public AdsHomeGameTypeLayout(Context context,
            GameDefinition gameDefinition) {
        super(context, gameDefinition);
    }

    @Override
    public void initLayout() {
        removeAllViews();

        int resId = ((FMFGameDefinition) gameDefinition)
                .getUnlockedGameBackground();
        final Drawable backDrawable = getContext().getResources().getDrawable(resId);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // inJustDecodeBounds makes decodeResource fill only opt.outWidth and outHeight, without
        // allocating a bitmap.
        BitmapFactory.decodeResource(getResources(), resId, opt);

        int backWidth = opt.outWidth;
        int backHeight = opt.outHeight;
        // For example, a 1080 px display and a 540 by 300 image give ratio 2.0, so the layout is
        // 1080 by 600 with 40 px padding on the sides and top.
        float ratio = (float) getContext().getResources().getDisplayMetrics().widthPixels
                / (float) backWidth; // Assuming width occupies the whole screen
        RelativeLayout backLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((int) (ratio * backWidth),
                (int) (ratio * backHeight));
        backLayout.setLayoutParams(backParams);
        backLayout.setBackgroundDrawable(backDrawable);
        backLayout.setPadding((int) (20 * ratio), (int) (20 * ratio),
                (int) (20 * ratio), 0);

        selectButton = new Button(getContext());
        selectButton.setText("");
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        selectButton.setLayoutParams(buttonParams);
        // With no background the button is invisible over the image but still takes taps across
        // the padded area.
        selectButton.setBackgroundDrawable(null);

        backLayout.addView(selectButton);
        addView(backLayout);
      
    }

}
