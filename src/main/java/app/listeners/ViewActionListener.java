/*
 * One class serving two callbacks, with target and position set by the caller. As an accessibility
 * command, it moves a side sheet to the state held in position. As a Realm transaction success
 * listener, it refreshes a list once a lock or favourite change has committed, and saves the
 * updated names to preferences. On success, type picks the screen: 0 live, 1 live channel, 2 and 3
 * the two movie screens, and any other value the mobile live screen.
 */
package app.listeners;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import app.db.RealmController;
import io.realm.Realm;
import helpers.StringHelper;
import com.fenvozo.livestore.activities.LiveActivity;
import com.fenvozo.livestore.activities.LiveChannelActivity;
import com.fenvozo.livestore.activities.MovieActivity;
import com.fenvozo.livestore.activities.MovieSecondActivity;
import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.fenvozo.livestore.models.EPGChannel;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;
// These stand for SideSheetBehavior/ViewCompat internals that are not public in Material or AndroidX
/*
import app.helpers.StateRunnable;
import app.viewutils.ViewAnimator;
import app.viewutils.ViewHelper;
*/

public final class ViewActionListener implements Realm.Transaction.OnSuccess, AccessibilityViewCommand {
    /**
     * Chooses the onSuccess branch; perform does not read it.
     */
    public final int type;
    public final Object target;
    /**
     * The adapter row to redraw on success, or the side sheet state for perform.
     */
    public final int position;

    public ViewActionListener(Object target, int position, int type) {
        this.type = type;
        this.target = target;
        this.position = position;
    }

    @Override // AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
        int state = this.position;
        if (state == 1 || state == 2) {
            throw new IllegalArgumentException(StringHelper.newBuilder("STATE_").append(state == 1 ? "DRAGGING" : "SETTLING").append(" should not be set externally.").toString());
        }
        // SideSheetBehavior's viewRef and setStateInternal are private in Material; setState below does this
        /*
        Reference reference = sideSheetBehavior.n;
        if (reference == null || reference.get() == null) {
            sideSheetBehavior.s(state);
        } else {
            View view2 = (View) sideSheetBehavior.n.get();
            StateRunnable stateRunnable = new StateRunnable(sideSheetBehavior, state, 2);
            ViewParent parent = view2.getParent();
            boolean layoutPending = false;
            if (parent != null && parent.isLayoutRequested()) {
                WeakHashMap<View, ViewAnimator> animatorMap = ViewHelper.animatorMap;
                layoutPending = ViewHelper.Checks.isAttached(view2);
            }
            // Waits for the pending layout before applying the state
            if (!layoutPending) {
                stateRunnable.run();
            } else {
                view2.post(stateRunnable);
            }
        }
        */
        sideSheetBehavior.setState(state);
        return true;
    }

    @Override // StreamsRefreshListener
    public final void onSuccess() {
        switch (this.type) {
            case 0: {
                LiveActivity liveActivity = (LiveActivity) this.target;
                int itemPosition = this.position;
                // Outside the lock category, only the changed row is redrawn. Inside it, the list
                // is queried again so it matches the write just committed, and the adapter selects
                // row 0.
                if (!liveActivity.categories.get(liveActivity.categoryPosition).getId().equalsIgnoreCase("lock_id")) {
                    liveActivity.channelAdapter.notifyItemChanged(itemPosition);
                } else {
                    io.realm.RealmResults channels = RealmController.getInstance().getChannelsByCategory(liveActivity.categories.get(liveActivity.categoryPosition), "", liveActivity.preferenceHelper.usesCategoryNames(), liveActivity.preferenceHelper.getSortMode());
                    liveActivity.channels = channels;
                    liveActivity.channelAdapter.updateChannels(channels, 0);
                }
                // The locked names are read after the commit, so preferences receive the updated
                // set. Category row 4 is then redrawn.
                liveActivity.preferenceHelper.saveLockedChannels(RealmController.getInstance().getLockedChannelNames());
                liveActivity.categoryAdapter.notifyItemChanged(4);
                return;
            }
            case 1: {
                LiveChannelActivity liveChannelActivity = (LiveChannelActivity) this.target;
                int itemPosition = this.position;
                // Same refresh as case 0 for the live channel screen, without redrawing a category
                // row.
                if (!liveChannelActivity.categories.get(liveChannelActivity.categoryPosition).getId().equalsIgnoreCase("lock_id")) {
                    liveChannelActivity.channelAdapter.notifyItemChanged(itemPosition);
                } else {
                    io.realm.RealmResults channels = RealmController.getInstance().getChannelsByCategory(liveChannelActivity.categories.get(liveChannelActivity.categoryPosition), "", liveChannelActivity.preferenceHelper.usesCategoryNames(), liveChannelActivity.preferenceHelper.getSortMode());
                    liveChannelActivity.channels = channels;
                    liveChannelActivity.channelAdapter.updateChannels(channels, 0);
                }
                liveChannelActivity.preferenceHelper.saveLockedChannels(RealmController.getInstance().getLockedChannelNames());
                return;
            }
            case 2: {
                MovieActivity.MovieAdapterListener movieListener = (MovieActivity.MovieAdapterListener) this.target;
                int itemPosition = this.position;
                // The movie screens only redraw the changed row and save the favourite movie
                // names; no query is run again.
                movieListener.activity.movieAdapter.notifyItemChanged(itemPosition);
                movieListener.activity.preferenceHelper.saveFavoriteMovies(RealmController.getInstance().getFavoriteMovieNames());
                return;
            }
            case 3: {
                MovieSecondActivity.MovieAdapterListener movieSecondListener = (MovieSecondActivity.MovieAdapterListener) this.target;
                int itemPosition = this.position;
                movieSecondListener.activity.movieAdapter.notifyItemChanged(itemPosition);
                movieSecondListener.activity.preferenceHelper.saveFavoriteMovies(RealmController.getInstance().getFavoriteMovieNames());
                return;
            }
            default: {
                LiveMobileActivity liveMobileActivity = (LiveMobileActivity) this.target;
                int itemPosition = this.position;
                // The mobile screen reloads its list when the favourites category is shown, with
                // -1 as the selected position. It then saves the favourite channel names and
                // redraws category row 3.
                if (!liveMobileActivity.categories.get(liveMobileActivity.categoryPosition).getId().equalsIgnoreCase("fav_id")) {
                    liveMobileActivity.channelAdapter.notifyItemChanged(itemPosition);
                } else {
                    io.realm.RealmResults<EPGChannel> channels = RealmController.getInstance().getChannelsByCategory(liveMobileActivity.categories.get(liveMobileActivity.categoryPosition), "", liveMobileActivity.preferenceHelper.usesCategoryNames(), liveMobileActivity.preferenceHelper.getSortMode());
                    liveMobileActivity.channels = channels;
                    liveMobileActivity.channelAdapter.updateChannels(channels, -1);
                }
                liveMobileActivity.preferenceHelper.saveFavoriteChannels(RealmController.getInstance().getFavoriteChannelNames());
                liveMobileActivity.categoryAdapter.notifyItemChanged(3);
                return;
            }
        }
    }
}
