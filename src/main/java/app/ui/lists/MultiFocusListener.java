/*
 * One focus listener for three adapters, with kind choosing which: 0 for CatchUpAdapter, 1 for
 * CategoryListAdapter and any other value for EpgChannelAdapter. Gaining focus reports the row's
 * item to the adapter's callback with FALSE, marking focus rather than a click, and applies a
 * focused look; losing focus restores the normal one. The two constructors store the holder and
 * the item in opposite fields, and each case reads them in the layout its constructor writes.
 */
package app.ui.lists;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CatchUpEpg;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.app.glass.R;

import utils.DeviceUtils;

public final class MultiFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final Object target;
    public final Object data;
    public final int position;

    /**
     * Puts the holder in target and the item in data; the EPG channel and category cases read them
     * that way.
     */
    public MultiFocusListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, Object item, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.target = holder;
        this.data = item;
        this.position = position;
    }

    /**
     * Fixes kind at 0 and stores the program in target and the holder in data, the layout the
     * catch-up case expects.
     */
    public MultiFocusListener(CatchUpAdapter catchUpAdapter, CatchUpEpg catchUpEpg, int position, CatchUpAdapter.CatchUpHolder catchUpHolder) {
        this.kind = 0;
        this.owner = catchUpAdapter;
        this.target = catchUpEpg;
        this.position = position;
        this.data = catchUpHolder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            default: {
                EpgChannelAdapter channelAdapter = (EpgChannelAdapter) this.owner;
                RecyclerView.ViewHolder channelHolder = (EpgChannelAdapter.ChannelViewHolder) this.target;
                EPGChannel channel = (EPGChannel) this.data;
                int position = this.position;
                if (hasFocus) {
                    channelHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    channelAdapter.onChannelClick.invoke(channel, position, Boolean.FALSE, Boolean.FALSE);
                } else {
                    channelHolder.itemView.setBackgroundResource(R.color.item_channel_bg);
                }
                break;
            }
            case 1: {
                View itemView;
                int background;
                CategoryListAdapter categoryAdapter = (CategoryListAdapter) this.owner;
                CategoryListAdapter.CategoryViewHolder categoryHolder = (CategoryListAdapter.CategoryViewHolder) this.target;
                CategoryModel category = (CategoryModel) this.data;
                int position = this.position;
                if (hasFocus) {
                    // Grid and list layouts use different focused backgrounds; only the list
                    // layout honours ignoreNextFocus.
                    if (categoryAdapter.gridMode) {
                        categoryHolder.nameText.setSelected(true);
                        categoryAdapter.onCategoryClick.invoke(category, position, Boolean.FALSE);
                        categoryHolder.itemView.setBackgroundResource(R.drawable.item_channel_grid_selected_bg);
                    } else {
                        // Swallow one focus event without selecting
                        if (categoryAdapter.ignoreNextFocus) {
                            categoryAdapter.ignoreNextFocus = false;
                            break;
                        }
                        categoryHolder.nameText.setSelected(true);
                        categoryAdapter.onCategoryClick.invoke(category, position, Boolean.FALSE);
                        categoryHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    }
                    break;
                } else {
                    // On focus loss the background depends on the layout; the name's selected
                    // state is cleared in both cases.
                    if (categoryAdapter.gridMode) {
                        itemView = categoryHolder.itemView;
                        background = R.drawable.item_channel_grid_bg;
                    } else {
                        itemView = categoryHolder.itemView;
                        background = R.color.item_channel_bg;
                    }

                    itemView.setBackgroundResource(background);
                    categoryHolder.nameText.setSelected(false);
                }
                break;
            }
            case 0: {
                CatchUpAdapter catchUpAdapter = (CatchUpAdapter) this.owner;
                CatchUpEpg catchUpEpg = (CatchUpEpg) this.target;
                int position = this.position;
                CatchUpAdapter.CatchUpHolder catchUpHolder = (CatchUpAdapter.CatchUpHolder) this.data;
                if (hasFocus) {
                    catchUpAdapter.onProgramSelected.invoke(catchUpEpg, position, Boolean.FALSE);
                    catchUpHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    // The decoded description is set on every focus, but whether it shows depends
                    // on the raw text checked below.
                    catchUpHolder.description.setText(DeviceUtils.decodeGuideText(catchUpEpg.getDescription()));
                    // Non-empty text breaks out early so the GONE below is skipped; empty text and
                    // focus loss both fall through and hide it.
                    if (!catchUpEpg.getDescription().isEmpty()) {
                        catchUpHolder.description.setVisibility(View.VISIBLE);
                        break;
                    }
                } else {
                    // Losing focus makes the row transparent, the same unhighlighted look
                    // CatchUpAdapter binds.
                    catchUpHolder.itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                }
                catchUpHolder.description.setVisibility(View.GONE);
            }
        }
    }
}
