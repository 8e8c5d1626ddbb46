/*
 * Fills the activity's notiTitle and notiContent TextViews from the model's notification text.
 * Content decides visibility: when it is present both views are shown (the title only if
 * non-empty), and when it is absent both are hidden, even if a title exists. A null activity or
 * missing views leave everything unchanged.
 */
package com.telvito;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fenvozo.livestore.models.AppInfoModel;
import com.khjqrtzv.glass.R;

public class PlaylistNotificationBinder {
    public static void bind(final Activity activity, final AppInfoModel info) {
        if (activity == null) {
            return;
        }
        final TextView titleView = (TextView) activity.findViewById(R.id.notiTitle);
        final TextView contentView = (TextView) activity.findViewById(R.id.notiContent);
        if (titleView == null || contentView == null) {
            return;
        }
        String title = "";
        String content = "";
        if (info != null) {
            title = clean(info.getNoti_title());
            content = clean(info.getNoti_content());
        }
        // Example: title "Update" with content " null " cleans content to "", so both views are
        // hidden and the title is not shown.
        if (content.length() > 0) {
            if (title.length() > 0) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setText("");
                titleView.setVisibility(View.GONE);
            }
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
            // Padding and backgrounds are reset each time content is shown, overriding the
            // layout's values for both views.
            contentView.setPadding(0, 0, 0, 0);
            contentView.setBackgroundColor(Color.TRANSPARENT);
            titleView.setBackgroundColor(Color.TRANSPARENT);
            titleView.setPadding(0, 0, 0, 0);
        } else {
            titleView.setText("");
            contentView.setText("");
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as JsonNotificationCompat.clean: null, whitespace-only text or "null" in any case
     * become "", and anything else is trimmed.
     */
    private static String clean(final String value) {
        if (value == null) {
            return "";
        }
        String trimmed = value.trim();
        if ("null".equalsIgnoreCase(trimmed)) {
            return "";
        }
        return trimmed;
    }
}
