package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.DescriptionAcceptedListener;
import com.fenvozo.livestore.activities.AddGroupActivity;
import com.fenvozo.livestore.activities.mobile.LiveChannelMobileActivity;

import java.util.ArrayList;
import java.util.Objects;

import app.settings.AddGroupFragment;
import app.settings.ChangePasswordFragment;
import app.settings.DescriptionFragment;
import app.settings.ExitFragment;
import app.settings.ChoiceFragment;
import app.settings.MessageDialogFragment;
import app.settings.PinDialog;
// These stand for Material textfield internals (ClearTextEndIconDelegate and a click action) that are not public in Material
/*
import dropdown.ClearTextDelegate;
import widget.ClickAction;
*/

public final class ViewClickListener implements View.OnClickListener {
    public final int type; // selects which click handler runs
    public final Object instance;

    public ViewClickListener(Object instance, int type) {
        this.type = type;
        this.instance = instance;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                AddGroupActivity activity = (AddGroupActivity) instance;
                Intent intent = new Intent();
                intent.putExtra("is_changed", "add_group");
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;

            case 1:
                LiveChannelMobileActivity mobileActivity = (LiveChannelMobileActivity) instance;
                if (mobileActivity.isFullScreen) {
                    if (mobileActivity.controlsView.getVisibility() == View.GONE) {
                        mobileActivity.controlsView.setVisibility(View.VISIBLE);
                        mobileActivity.handler.removeCallbacks(mobileActivity.hideControlsTask);
                        mobileActivity.scheduleHideControls();
                    }
                } else {
                    mobileActivity.isFullScreen = true;
                    mobileActivity.enterFullScreen();
                }
                break;

            case 2:
                AddGroupFragment addGroup = (AddGroupFragment) instance;
                addGroup.dismiss();
                break;

            case 3:
                DescriptionFragment desc = (DescriptionFragment) instance;
                ((DescriptionAcceptedListener) desc.callback).activity.onDescriptionAccepted();
                desc.dismiss();
                break;

            case 4:
                ExitFragment exit = (ExitFragment) instance;
                exit.listener.onCancel();
                exit.dismiss();
                break;

            case 5:
                ChoiceFragment choiceFragment = (ChoiceFragment) instance;
                choiceFragment.listener.onSelect(choiceFragment.selectedIndex);
                choiceFragment.dismiss();
                break;

            case 6:
                PinDialog pin = (PinDialog) instance;
                if (pin.pinInput.getText().toString().isEmpty()) {
                    pin.listener.onPinRequired();
                } else if (pin.pin.equalsIgnoreCase(pin.pinInput.getText().toString())) {
                    pin.dismiss();
                    pin.listener.onPinAccepted();
                } else {
                    pin.listener.onPinIncorrect();
                    pin.pinInput.setText("");
                }
                break;

            case 7:
                MessageDialogFragment message = (MessageDialogFragment) instance;
                message.dismiss();
                message.listener.onRetry();
                break;

            case 8:
                ChangePasswordFragment changePassword = (ChangePasswordFragment) instance;
                if (changePassword.isCompactMode) {
                    SettingResetCallback resetCallback = (SettingResetCallback) changePassword.callback;
                    resetCallback.activity.config.setListReset(true);
                    resetCallback.activity.visibleItems = (ArrayList) resetCallback.activity.filterItems(resetCallback.activity.allItems);
                    resetCallback.activity.itemAdapter.setItems(resetCallback.activity.visibleItems);
                }
                changePassword.dismiss();
                break;

            case 9:
                // StyledPlayerControlView.SettingViewHolder and its fields are private in ExoPlayer 2.19.1; the library does this itself
                /*
                com.google.android.exoplayer2.ui.d.f_2 listener = (com.google.android.exoplayer2.ui.d.f_2) instance;
                com.google.android.exoplayer2.ui.d outer = listener.this$0;
                */
                RecyclerView.Adapter adapter;
                // StyledPlayerControlView.SettingViewHolder and its fields are private in ExoPlayer 2.19.1; the library does this itself
                /*
                int index = listener.f();

                if (index == 0) {
                    adapter = outer.q;
                } else if (index == 1) {
                    adapter = outer.s;
                } else {
                    outer.u.dismiss();
                    break;
                }

                View anchor = outer.J;
                Objects.requireNonNull(anchor);

                outer.g(adapter, anchor);
                */

                break;

            case 10:
                // widget.ClickAction stands for a Material internal that is not public; Material does this itself
                /*
                ClickAction.onClick((ClickAction) instance, v);
                */
                break;

            default:
                // dropdown.ClearTextDelegate stands for Material's package-private ClearTextEndIconDelegate; Material does this itself
                /*
                ClearTextDelegate clearable = (ClearTextDelegate) instance;
                EditText field = clearable.editText;
                if (field != null) {
                    Editable text = field.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearable.onTextCleared();
                }
                */
                break;
        }
    }
}
