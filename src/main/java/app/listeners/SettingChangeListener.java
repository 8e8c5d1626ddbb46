/*
 * Receives the index a user picked in a settings choice or sort dialog and stores it in the
 * SettingActivity's configuration, with type choosing the preference key. Each SharedPreferences
 * write uses apply, so the value is visible in memory at once while the disk write happens in the
 * background. The UI mode branch turns the index into a device-type string instead of storing the
 * number.
 */
package app.listeners;

import android.content.SharedPreferences;

import com.fenvozo.livestore.activities.SettingActivity;

import app.settings.ChoiceFragment;
import app.settings.SortFragment;
import app.data.AppConfigStore;
import utils.DeviceUtils;

public final class SettingChangeListener implements ChoiceFragment.ChoiceListener, SortFragment.SortListener {
    public final int type; // 0 = update interval, 1 = order, 2 = view, 4 = player, otherwise ui mode
    public final SettingActivity activity;

    public SettingChangeListener(SettingActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        switch (type) {
            case 0: // Update Interval
                SharedPreferences prefs = activity.config.preferences;
                SharedPreferences.Editor editor = prefs.edit();
                // Stores the raw index, not a duration, so its meaning depends on the order of
                // options in the dialog.
                editor.putInt("update_period", position);
                editor.apply();
                break;

            case 1: // Order
                SharedPreferences prefOrder = activity.config.preferences;
                SharedPreferences.Editor editorOrder = prefOrder.edit();
                editorOrder.putInt("live_order", position);
                editorOrder.apply();
                break;

            case 2: // View
                // Index 0 stores false; any other index stores true.
                boolean isGrid = position != 0;
                SharedPreferences prefGrid = activity.config.preferences;
                SharedPreferences.Editor editorGrid = prefGrid.edit();
                editorGrid.putBoolean("is_grid", isGrid);
                editorGrid.apply();
                break;

            case 4: // Player (MovieInfoActivity: 0 built-in, 1 VLC, 2 MX Player)
                activity.config.preferences.edit().putInt("external_player", position).apply();
                break;

            default: // UI Mode
                AppConfigStore config;
                String mode;
                // Index 0 picks "amazon" on an Amazon device and "tv" otherwise; any other index,
                // for example 2, picks "mobile". Type 3 has no case of its own and lands in this
                // branch.
                if (position == 0) {
                    boolean isAmazon = DeviceUtils.isAmazonDevice();
                    config = activity.config;
                    mode = isAmazon ? "amazon" : "tv";
                } else {
                    config = activity.config;
                    mode = "mobile";
                }
                config.setDeviceType(mode);
                break;
        }
    }
}
