/*
 * One click listener type is shared by several list adapters, and the kind number picks how to
 * cast the owner and what to do. Kinds 0 and 2 look the item up in the owner's list by the bound
 * position and pass it to the owner's callback with true. Kinds 1 and 3 are single-choice lists:
 * they move selectedPosition to the clicked row, redraw the old and new rows, then tell the
 * owner's listener. The owner must be of the type its kind expects, or the cast throws
 * ClassCastException.
 */
package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CategoryModel;

import app.models.ActionItem;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    /**
     * Fixed when the listener is created at bind time, so it is only correct while the row stays
     * at that index.
     */
    public final int position;

    public ClickDispatcher(RecyclerView.Adapter owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    // kind selects which adapter this click belongs to.
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ActionItemAdapter actionItemAdapter = (ActionItemAdapter) this.owner;
                int position = this.position;
                Function3<ActionItem, Integer, Boolean, Unit> onItemClick = actionItemAdapter.onItemClick;
                // The item is read from the list at click time, so it is whatever the list holds
                // at this index now.
                ActionItem actionItem = actionItemAdapter.items.get(position);
                onItemClick.invoke(actionItem, position, true);
                return;
            }
            case 1: {
                LanguageAdapter languageAdapter = (LanguageAdapter) this.owner;
                int position = this.position;
                // Worked example: with row 2 selected and row 5 clicked, selectedPosition becomes
                // 5 and rows 2 and 5 are redrawn. Clicking the row that is already selected
                // redraws it twice.
                int previous = languageAdapter.selectedPosition;
                languageAdapter.selectedPosition = position;
                languageAdapter.notifyItemChanged(previous);
                languageAdapter.notifyItemChanged(languageAdapter.selectedPosition);
                // The listener is told only after both redraws are queued, and it receives the
                // position rather than an item.
                languageAdapter.listener.invoke(position, true);
                return;
            }
            case 2: {
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.owner;
                int position = this.position;
                Function3<CategoryModel, Integer, Boolean, Unit> categoryClick = categoryAdapter.itemCallback;
                CategoryModel category = categoryAdapter.categories.get(position);
                categoryClick.invoke(category, position, true);
                return;
            }
            case 3: {
                SubtitleColorAdapter subtitleColorAdapter = (SubtitleColorAdapter) this.owner;
                int position = this.position;
                // Same selection move as kind 1, applied to the subtitle colour list.
                int previous = subtitleColorAdapter.selectedPosition;
                subtitleColorAdapter.selectedPosition = position;
                subtitleColorAdapter.notifyItemChanged(previous);
                subtitleColorAdapter.notifyItemChanged(subtitleColorAdapter.selectedPosition);
                subtitleColorAdapter.listener.invoke(position, true);
                return;
            }
            // Every kind other than 0 to 3 lands here.
            default: {
                // StyledPlayerControlView.PlaybackSpeedAdapter is private in ExoPlayer 2.19.1; the library does this itself
                /*
                com.google.android.exoplayer2.ui.d.d_2 qualityAdapter = (com.google.android.exoplayer2.ui.d.d_2) this.owner;
                */
                int position = this.position;
                // StyledPlayerControlView.PlaybackSpeedAdapter is private in ExoPlayer 2.19.1; the library does this itself
                /*
                if (position != qualityAdapter.f) {
                    com.google.android.exoplayer2.ui.d.b(qualityAdapter.this$0, qualityAdapter.e[position]);
                }
                qualityAdapter.this$0.u.dismiss();
                */
                return;
            }
        }
    }
}
