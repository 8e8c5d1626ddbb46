package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.khjqrtzv.glass.R;

/**
 * Focus listener of SettingAdapter rows (kind 2): focus highlight and title marquee.
 */
public final class ItemFocusHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public ItemFocusHandler(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            default: {
                SettingAdapter.SettingViewHolder settingHolder = (SettingAdapter.SettingViewHolder) this.holder;
                settingHolder.itemView.setBackgroundResource(hasFocus ? R.drawable.live_teim_focus_bg : R.color.trans_parent);
                settingHolder.title.setSelected(hasFocus);
            }
        }
    }
}
