/*
 * Shows each ActionItem as one row holding its name. A tap goes through a ClickDispatcher of kind
 * 0, which looks the item up in items by the bound position and invokes onItemClick with true as
 * the third argument.
 */
package app.ui.lists;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.streaming.glass.R;

import java.util.List;

import app.models.ActionItem;
import kotlin.jvm.functions.Function3;
import app.views.ViewInflater;
import kotlin.Unit;

public final class ActionItemAdapter extends RecyclerView.Adapter {

    /**
     * Must be non-null while the list is shown, because getItemCount and onBindViewHolder read it
     * without a null check.
     */
    public List<ActionItem> items;
    public Function3<ActionItem, Integer, Boolean, Unit> onItemClick;

    public ActionItemAdapter(List<ActionItem> items, Function3<ActionItem, Integer, Boolean, Unit> onItemClick) {
        this.items = items;
        this.onItemClick = onItemClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = ViewInflater.inflate(viewGroup, R.layout.item_connect, viewGroup, false);
        return new ConnectViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ConnectViewHolder holder = (ConnectViewHolder) viewHolder;
        ActionItem item = items.get(position);
        holder.nameText.setText(item.name);

        // Kind 0 makes ClickDispatcher cast its owner to ActionItemAdapter. The position is fixed
        // here, so it stays correct only until the row is rebound.
        holder.itemView.setOnClickListener(new ClickDispatcher(this, position, 0));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class ConnectViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ConnectViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
        }
    }
}
