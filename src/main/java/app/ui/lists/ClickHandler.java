/*
 * One click listener serves three adapters, and type picks both the cast of owner and the action.
 * With 0 it moves a ChoiceAdapter selection, and with 1 it reports a playlist position. Any other
 * value selects a SeasonAdapter season. The owner must match the type, or the cast throws
 * ClassCastException.
 */
package app.ui.lists;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final androidx.recyclerview.widget.RecyclerView.Adapter owner;
    public final int position;

    public ClickHandler(androidx.recyclerview.widget.RecyclerView.Adapter owner, int position, int type) {
        this.type = type;
        this.owner = owner;
        this.position = position;
    }

    public void onClick(View view) {
        // type tells which adapter owns this listener
        switch (this.type) {
            case 0: {
                ChoiceAdapter adapter = (ChoiceAdapter) this.owner;
                int pos = this.position;
                int previousSelection = adapter.selectedPosition;
                adapter.selectedPosition = pos;
                // Both rows are rebound so the check moves; for example, a previous selection of 2
                // and a tap on 5 refresh rows 2 and 5.
                adapter.notifyItemChanged(previousSelection);
                adapter.notifyItemChanged(adapter.selectedPosition);
                adapter.listener.invoke(pos, true);
                break;
            }
            case 1: {
                PlaylistAdapter adapter = (PlaylistAdapter) this.owner;
                int position = this.position;
                // The first argument is passed as null; only the position and true are supplied.
                adapter.onUrlSelected.invoke(null, position, true);
                break;
            }
            default:

                SeasonAdapter adapter = (SeasonAdapter) this.owner;
                int pos = this.position;
                // setSelectedPosition refreshes the old and new rows before the listener gets the
                // Season at pos, with true marking a click.
                adapter.setSelectedPosition(pos);
                adapter.listener.invoke(adapter.seasons.get(pos), pos, true);
        }

    }
}
