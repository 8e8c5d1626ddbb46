package com;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

public class PlaylistActionDialog {
    
    public static Button button(Context context, String text) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextColor(-1);
        b.setTextSize(13f);
        b.setAllCaps(false);
        b.setFocusable(true);
        b.setClickable(true);
        b.setPadding(18, 8, 18, 8);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0xFF5A2ED4);
        gd.setCornerRadius(8);
        gd.setStroke(2, 0xFF00918A);
        b.setBackground(gd);
        b.setNextFocusUpId(-1);
        b.setNextFocusDownId(-1);
        return b;
    }
}
