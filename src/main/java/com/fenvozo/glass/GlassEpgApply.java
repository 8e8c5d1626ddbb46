/*
 * Shows or hides the category and programme text views on the main thread, using the values
 * GlassEpg gathered, and shows the dot between them only when both have text.
 */
package com.fenvozo.glass;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.khjqrtzv.glass.R;

public class GlassEpgApply implements Runnable {
    private final Activity activity;
    private final String category;
    private final String epg;

    public GlassEpgApply(Activity activity, String category, String epg) {
        this.activity = activity;
        this.category = category;
        this.epg = epg;
    }

    /**
     * Sets and shows the text only when it is non-null and non-empty; otherwise it hides the view
     * with GONE so it takes no space. A missing view, or one that is not a TextView, is left
     * alone.
     */
    private static void setOrHide(Activity act, int id, String text) {
        View v = act.findViewById(id);
        if (v == null) {
        } else {
            if (!(v instanceof TextView)) {
            } else {
                if (text != null) {
                    if (text.length() > 0) {
                        TextView tv = (TextView) v;
                        tv.setText(text);
                        tv.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void run() {
        if (activity == null) {
            return;
        }

        try {
            String cat = category;
            String epg = this.epg;

            setOrHide(activity, R.id.continue_meta_a, cat);
            setOrHide(activity, R.id.continue_meta_c, epg);

            View dotView = activity.findViewById(R.id.continue_meta_dot2);
            if (dotView != null) {
                // Example: cat "News" with a null epg hides continue_meta_c and this separator,
                // leaving only the category visible.
                boolean bothPresent = cat != null && cat.length() > 0 && epg != null && epg.length() > 0;
                if (bothPresent) {
                    dotView.setVisibility(View.VISIBLE);
                } else {
                    dotView.setVisibility(View.GONE);
                }
            }

        } catch (Throwable ignored) {
        }
    }
}
