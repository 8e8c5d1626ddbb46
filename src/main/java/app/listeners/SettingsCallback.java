package app.listeners;

import app.settings.LanguageFragment;

// Language picker listener: the settings screen and the languages it offers.
public final class SettingsCallback implements LanguageFragment.LanguageListener {
    public final Object target;
    public final Object argument;

    public SettingsCallback(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }
}
