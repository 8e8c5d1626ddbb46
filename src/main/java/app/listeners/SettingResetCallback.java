package app.listeners;

import app.settings.ChangePasswordFragment;
import com.fenvozo.livestore.activities.SettingActivity;

// Password and hide-categories dialog listener: the settings screen whose list is rebuilt.
public final class SettingResetCallback implements ChangePasswordFragment.PasswordCallback, app.settings.HiddenCategoriesFragment.CategoryListener {
    public final SettingActivity activity;

    public SettingResetCallback(SettingActivity activity) {
        this.activity = activity;
    }
}
