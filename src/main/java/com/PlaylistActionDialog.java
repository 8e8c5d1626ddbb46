/*
 * Builds a focusable, clickable button with white, non-capitalised text on a rounded, outlined
 * background, used for the picker's Disconnect button.
 */
package com;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

public class PlaylistActionDialog {
    
    public static Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(13f);
        button.setAllCaps(false);
        button.setFocusable(true);
        button.setClickable(true);
        button.setPadding(18, 8, 18, 8);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF5A2ED4);
        background.setCornerRadius(8);
        background.setStroke(2, 0xFF00918A);
        button.setBackground(background);
        // NO_ID leaves up and down focus moves to the framework's default search for the nearest
        // view.
        button.setNextFocusUpId(View.NO_ID);
        button.setNextFocusDownId(View.NO_ID);
        return button;
    }
}
