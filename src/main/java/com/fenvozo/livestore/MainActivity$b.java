package com.fenvozo.livestore;

import app.settings.DescriptionFragment;

// The activation screen's listener: hands the accepted description back to the launcher.
public final class MainActivity$b implements DescriptionFragment.ConnectListener {

    public final MainActivity val$b;

    public MainActivity$b(MainActivity activity) {
        this.val$b = activity;
    }
}
