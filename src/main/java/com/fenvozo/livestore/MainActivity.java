package com.fenvozo.livestore;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.PanelUrl;

import com.fenvozo.livestore.activities.ChangePlaylistActivity;

import app.data.AppConfigStore;
import app.db.update.DebugFlags;
import app.settings.DescriptionFragment;

// The launcher: shows the device's activation info (MAC address, device key) and goes on once it is accepted.
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DescriptionFragment descriptionFragment = new DescriptionFragment();
        descriptionFragment.context = this;
        descriptionFragment.descriptionText = PanelUrl._panelUrl;
        descriptionFragment.callback = new DescriptionAcceptedListener(this);
        descriptionFragment.show(getSupportFragmentManager(), "fragment_description");
    }

    // no active playlist: choose one on the playlist screen; else load its catalogue
    public void onDescriptionAccepted() {
        Class<?> next = new AppConfigStore(this).getCurrentPlaylistKey().length() == 0 ? ChangePlaylistActivity.class : DebugFlags.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
