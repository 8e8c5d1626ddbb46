package com.fenvozo.livestore;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.PanelUrl;

import app.settings.DescriptionFragment;

// The launcher: shows the device's activation info (MAC address, device key) and goes on once it is accepted.
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DescriptionFragment descriptionFragment = new DescriptionFragment();
        descriptionFragment.context = this;
        descriptionFragment.descriptionText = PanelUrl._panelUrl;
        descriptionFragment.callback = new MainActivity$b(this);
        descriptionFragment.show(getSupportFragmentManager(), "fragment_description");
    }

    public void onDescriptionAccepted() {
    }
}
