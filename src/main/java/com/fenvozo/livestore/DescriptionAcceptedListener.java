package com.fenvozo.livestore;

import app.settings.DescriptionFragment;

// The activation screen's listener: hands the accepted description back to the launcher.
public final class DescriptionAcceptedListener implements DescriptionFragment.ConnectListener {

    public final MainActivity activity;

    public DescriptionAcceptedListener(MainActivity activity) {
        this.activity = activity;
    }
}
