/*
 * Serves the live TV screen in two roles. As the category list's row callback, it switches the
 * shown channel group, opens the group editor or hands the row to the parental dialog. As an
 * activity result callback, it restores the screen when the search or group editor screen returns.
 * Both roles read and write LiveActivity fields directly, chiefly categoryPosition,
 * channelPosition, channels and currentChannel, and push the changes into its adapters and lists.
 * Channel lists come from RealmController queries, and the category menu is reloaded from the
 * preference helper.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.functions.Function3;
import app.constants.PlaylistTypes;
import app.db.RealmController;
import app.ui.lists.CategoryListAdapter;
import com.fenvozo.livestore.activities.AddGroupActivity;
import com.fenvozo.livestore.activities.LiveActivity;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;

import java.util.List;

public final class LiveResultListener implements Function3, ActivityResultCallback {
    public final LiveActivity activity;

    public LiveResultListener(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override // ItemCallback
    public final Object invoke(Object item, Object index, Object click) {
        LiveActivity liveActivity = this.activity;
        CategoryModel categoryModel = (CategoryModel) item;
        Integer row = (Integer) index;
        Boolean clicked = (Boolean) click;
        // The row is stored before the click check, so focus moves are tracked even when nothing
        // opens.
        liveActivity.focusedCategory = row;
        if (clicked.booleanValue()) {
            // Row 0 opens the group editor rather than a channel list. If the resume category is
            // showing a channel, it is saved first. The player is released before launching, and
            // onActivityResult starts it again when the editor returns.
            if (liveActivity.focusedCategory.intValue() == 0) {
                if (liveActivity.categories.get(liveActivity.categoryPosition).getId().equalsIgnoreCase("resume_id") && liveActivity.currentChannel != null) {
                    liveActivity.saveResumeChannel();
                }
                liveActivity.releasePlayer();
                liveActivity.addGroupLauncher.launch(new Intent(liveActivity, AddGroupActivity.class));
                return kotlin.Unit.INSTANCE;
            }
            // Clicking the row that is already shown does nothing.
            if (liveActivity.categoryPosition != liveActivity.focusedCategory.intValue()) {
                liveActivity.searchText.setText("");
                // The group is shown at once when parental control is off, or when the category is
                // neither a protected id nor the lock category. Otherwise control falls through to
                // the lock and parental checks below.
                if (!liveActivity.preferenceHelper.isParentalControl() || (!PlaylistTypes.PROTECTED_CATEGORY_IDS.contains(categoryModel.getId()) && !categoryModel.getId().equalsIgnoreCase("lock_id"))) {
                    liveActivity.categoryPosition = liveActivity.focusedCategory.intValue();
                    // Rows are numbered from 1 in the title, so row 6 reads "7 • Group : "
                    // followed by the category name.
                    liveActivity.groupTitle = (liveActivity.categoryPosition + 1) + " • Group : " + liveActivity.categories.get(liveActivity.categoryPosition).getName();
                    int position = liveActivity.categoryPosition;
                    io.realm.RealmResults<EPGChannel> channels;
                    // Positions after the five fixed categories belong to the custom groups
                    if (position > 4 && position < liveActivity.preferenceHelper.getCustomGroupNames().size() + 5) {
                        if (liveActivity.preferenceHelper.getCustomGroupNames().size() <= 0) {
                            return kotlin.Unit.INSTANCE;
                        }
                        // Custom groups start at row 5. With three groups, rows 5, 6 and 7 map to
                        // groups 0, 1 and 2, and row 8 onward takes the category query in the else
                        // branch.
                        String groupName = (String) liveActivity.preferenceHelper.getCustomGroupNames().get(liveActivity.categoryPosition - 5);
                        List<String> channelNames = liveActivity.preferenceHelper.getChannelNamesOfGroup(groupName);
                        // The group's saved channel names are looked up with an empty search
                        // filter.
                        channels = RealmController.getInstance().getChannelsByNames(channelNames, "");
                    } else {
                        // Other categories are queried by the category itself, using the
                        // name-based lookup setting and the sort mode.
                        channels = RealmController.getInstance().getChannelsByCategory(categoryModel, "", liveActivity.preferenceHelper.usesCategoryNames(), liveActivity.preferenceHelper.getSortMode());
                    }
                    liveActivity.channels = channels;
                    // The adapter gets -1 as the selected position, and the list then puts its
                    // selection on row 0.
                    liveActivity.channelAdapter.updateChannels(channels, -1);
                    liveActivity.channelList.setSelectedPosition(0);
                    return kotlin.Unit.INSTANCE;
                }
                // When there are no locked channels, the lock category only shows a toast. The row
                // is still recorded as shown, and no parental dialog opens.
                if (categoryModel.getId().equalsIgnoreCase("lock_id")) {
                    if (liveActivity.preferenceHelper.getLockedChannels().size() <= 0) {
                        liveActivity.categoryPosition = row.intValue();
                        Toast.makeText(liveActivity, liveActivity.languageModel.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                        return kotlin.Unit.INSTANCE;
                    }
                    liveActivity.showParentalDialog(row);
                    return kotlin.Unit.INSTANCE;
                }
                // Any other protected category goes through the parental dialog, which receives
                // the row.
                liveActivity.showParentalDialog(row);
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override // ActivityResultCallback
    public final void onActivityResult(Object output) {
        LiveActivity liveActivity = this.activity;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) output;
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // Every OK result with data is expected to carry is_changed, since the extra is
            // compared without a null check.
            if (result.getData().getStringExtra("is_changed").equalsIgnoreCase("from_search")) {
                liveActivity.isSearchResult = true;
                liveActivity.resetSearch();
                liveActivity.categoryPosition = liveActivity.preferenceHelper.getCategoryPosition();
                liveActivity.channelPosition = liveActivity.preferenceHelper.getChannelPosition();
                io.realm.RealmResults<EPGChannel> channelsByCategoryId = RealmController.getInstance().getChannelsByCategory(liveActivity.categories.get(liveActivity.categoryPosition), "", liveActivity.preferenceHelper.usesCategoryNames(), liveActivity.preferenceHelper.getSortMode());
                liveActivity.channels = channelsByCategoryId;
                // A saved position past the end of the reloaded list is reset. For example,
                // position 12 in a list of 10 channels becomes 0.
                if (liveActivity.channelPosition > channelsByCategoryId.size() - 1) {
                    liveActivity.channelPosition = 0;
                }
                liveActivity.channelAdapter.updateChannels(liveActivity.channels, liveActivity.channelPosition);
                liveActivity.currentChannel = liveActivity.channels.get(liveActivity.channelPosition);
                liveActivity.categoryList.setSelectedPosition(liveActivity.categoryPosition);
                liveActivity.categoryList.scrollToPosition(liveActivity.categoryPosition);
                CategoryListAdapter categoryAdapter = liveActivity.categoryAdapter;
                int newPosition = liveActivity.categoryPosition;
                // The old and the new selected rows are both notified, so the highlight moves from
                // one row to the other.
                int oldPosition = categoryAdapter.selectedPosition;
                categoryAdapter.selectedPosition = newPosition;
                categoryAdapter.notifyItemChanged(oldPosition);
                categoryAdapter.notifyItemChanged(categoryAdapter.selectedPosition);
                // Without name-based categories, the pending play runnable is removed and the
                // channel starts at once by its stream id. With name-based categories,
                // updateChannel(null) is called instead.
                if (!liveActivity.preferenceHelper.usesCategoryNames()) {
                    liveActivity.handler.removeCallbacks(liveActivity.playChannelRunnable);
                    liveActivity.startChannel(liveActivity.currentChannel.getStream_id());
                } else {
                    liveActivity.updateChannel(null);
                }
                liveActivity.channelName = liveActivity.currentChannel.getName();
                liveActivity.channelNameText.setText(liveActivity.channelName);
                liveActivity.setFavoriteIcon(liveActivity.currentChannel.is_favorite());
                liveActivity.selectChannel(liveActivity.channelPosition);
            } else if (result.getData().getStringExtra("is_changed").equalsIgnoreCase("add_group")) {
                // The shown id is read before the categories are replaced, so the same category
                // can be found again even if the editor moved its row.
                String shownId = liveActivity.categories.get(liveActivity.categoryPosition).getId();
                liveActivity.categories = liveActivity.preferenceHelper.getCategories();
                CategoryListAdapter categoryAdapter = liveActivity.categoryAdapter;
                categoryAdapter.categories = liveActivity.categories;
                categoryAdapter.notifyDataSetChanged();
                // the shown category at its row in the new menu
                liveActivity.showCategory(LiveActivity.rowOf(liveActivity.categories, shownId));
                liveActivity.categoryList.requestFocus();
            }
            // the player was released when the group or catch-up screen opened
            if (liveActivity.player == null && liveActivity.currentChannel != null) {
                liveActivity.startChannel(liveActivity.currentChannel.getStream_id());
            }
            // These steps run for any is_changed value, as long as the result was OK with data.
            liveActivity.updateEpg(liveActivity.currentChannel);
            liveActivity.setMenuVisible(false);
            liveActivity.channelList.requestFocus();
            liveActivity.channelList.setSelectedPosition(liveActivity.channelPosition);
        }
    }
}
