/*
 * Swaps a ChoiceAdapter row's background as focus changes: the focus drawable while the row is
 * focused, and the plain channel-row color once focus leaves it.
 */
package app.ui.lists;

import android.view.View;

import com.khjqrtzv.glass.R;

public final class ChoiceFocusListener implements View.OnFocusChangeListener {
    public final ChoiceAdapter.ChoiceViewHolder viewHolder;

    public ChoiceFocusListener(ChoiceAdapter.ChoiceViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        viewHolder.itemView.setBackgroundResource(hasFocus ? R.drawable.live_teim_focus_bg : R.color.item_channel_bg
        );
    }
}
