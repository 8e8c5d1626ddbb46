package app.ui.lists;

import android.view.View;

import com.khjqrtzv.glass.R;

public final class PickerFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final Object target;

    public PickerFocusListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // type tells what kind of object the target is
        switch (this.type) {
            case 0: {
                ((LanguageAdapter.LanguageViewHolder) this.target).itemView.setBackgroundResource(hasFocus ? R.drawable.live_teim_focus_bg : R.color.item_channel_bg);
                break;
            }
            case 1: {
                ((SubtitleColorAdapter.ColorViewHolder) this.target).itemView.setBackgroundResource(hasFocus ? R.drawable.round_yellow_border : R.color.trans_parent);
                break;
            }
            default:
                // Material's DropdownMenuEndIconDelegate is package-private; Material does this itself
                /*
                t6.h_2 owner = (t6.h_2) this.target;
                owner.l = hasFocus;
                owner.q();
                if (!hasFocus) {
                    owner.v(false);
                    owner.m = false;
                }
                */
                return;
        }

    }
}
