package com.telvito;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fenvozo.livestore.models.AppInfoModel;
import com.khjqrtzv.glass.R;

/**
 * Shows the panel notification in the notiTitle and notiContent views. It needs both views
 * present.
 */
public class PlaylistNotificationBinder {
    public static void bind(final Activity a, final AppInfoModel m) {
        if (a == null) {
            return;
        }
        final TextView t1 = (TextView) a.findViewById(R.id.notiTitle);
        final TextView t2 = (TextView) a.findViewById(R.id.notiContent);
        if (t1 == null || t2 == null) {
            return;
        }
        String title = "";
        String content = "";
        if (m != null) {
            title = clean(m.getNoti_title());
            content = clean(m.getNoti_content());
        }
        // Content controls visibility. Without content, both views are hidden even if a title
        // exists.
        if (content.length() > 0) {
            if (title.length() > 0) {
                t1.setText(title);
                t1.setVisibility(View.VISIBLE);
            } else {
                t1.setText("");
                t1.setVisibility(View.GONE);
            }
            t2.setText(content);
            t2.setVisibility(View.VISIBLE);
            // Padding and background are cleared on both views every time content is shown.
            t2.setPadding(0, 0, 0, 0);
            t2.setBackgroundColor(Color.TRANSPARENT);
            t1.setBackgroundColor(Color.TRANSPARENT);
            t1.setPadding(0, 0, 0, 0);
        } else {
            t1.setText("");
            t2.setText("");
            t1.setVisibility(View.GONE);
            t2.setVisibility(View.GONE);
        }
    }

    /**
     * A null value or "null" in any case becomes "". Other text is trimmed.
     */
    private static String clean(final String s) {
        if (s == null) {
            return "";
        }
        String x = s.trim();
        if ("null".equalsIgnoreCase(x)) {
            return "";
        }
        return x;
    }
}
