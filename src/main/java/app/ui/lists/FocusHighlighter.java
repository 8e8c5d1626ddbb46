/*
 * Swaps a row's background when focus enters or leaves it, with type deciding how target is cast.
 * Type 0 expects a HideCategoryAdapter row holder and restores the channel background color on
 * blur. Type 1 expects a ListItemAdapter row holder and restores the transparent color. Other
 * types change nothing.
 */
package app.ui.lists;

import android.view.View;

import com.khjqrtzv.glass.R;

public final class FocusHighlighter implements View.OnFocusChangeListener {
    public final int type;
    public final Object target;

    public FocusHighlighter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // type tells what kind of object the target is
        switch (this.type) {
            // Both row kinds use the same focused drawable; only the color restored on blur
            // differs.
            case 0: {
                if (hasFocus) {
                    ((HideCategoryAdapter.CategoryViewHolder) this.target).itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                } else {
                    ((HideCategoryAdapter.CategoryViewHolder) this.target).itemView.setBackgroundResource(R.color.item_channel_bg);
                }
                break;
            }
            case 1: {
                if (hasFocus) {
                    ((ListItemAdapter.ItemViewHolder) this.target).itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                } else {
                    ((ListItemAdapter.ItemViewHolder) this.target).itemView.setBackgroundResource(R.color.trans_parent);
                }
                break;
            }
            default: {
                // Material's ClearTextEndIconDelegate is package-private; Material does this itself
                /*
                t6.c_2 owner = (t6.c_2) this.target;
                owner.t(owner.v());
                */
            }
        }

    }
}
