/*
 * Routes two settings-dialog buttons by kind: 6 is DescriptionFragment's Continue and 7 closes
 * GroupFragment. Other kinds do nothing.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.PanelUrl;
import com.fenvozo.livestore.DescriptionAcceptedListener;

import app.data.ModelsProvider;
import app.settings.DescriptionFragment;
import app.settings.GroupFragment;

// Click handler of the settings dialogs whose action is chosen by kind.
public final class ViewClickRouter implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6: {
                // DescriptionFragment Continue (mode -1: OK on TV, open the panel's site on a phone)
                DescriptionFragment fragment = (DescriptionFragment) target;
                // Only mode -1 on a non-TV device leaves the dialog open and opens the panel URL
                // in a viewer. Every other case dismisses the dialog and notifies the description
                // callback.
                if (fragment.mode == -1 && !ModelsProvider.isTv(fragment.context)) {
                    try {
                        fragment.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PanelUrl._panelUrl)));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                fragment.dismiss();
                ((DescriptionAcceptedListener) fragment.callback).activity.onDescriptionAccepted();
                return;
            }
            case 7: {
                // GroupFragment back
                GroupFragment fragment = (GroupFragment) target;
                fragment.dismiss();
                return;
            }
            default:
                return;
        }
    }
}
