/*
 * Shows live-TV categories, each with its name and a count of matching channels, in a grid or list
 * layout. Each bind runs a fresh Realm query. Rows from 5 up to the number of stored custom groups
 * look up channels by the names AppConfigStore keeps for that group; every other row queries by
 * its CategoryModel. The result goes into the shared epgChannels field, which the same bind then
 * reads for the count. Row 0 hides its count and is never coloured as selected.
 */
package app.ui.lists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.streaming.glass.R;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function3;
import app.views.ViewInflater;
import kotlin.Unit;
import app.data.AppConfigStore;
import app.db.RealmController;

public final class CategoryListAdapter extends RecyclerView.Adapter {
    /**
     * Setting this does not redraw any row by itself; the yellow colour follows at the rows' next
     * bind.
     */
    public int selectedPosition;
    public boolean byName;
    public boolean gridMode;
    public Context context;
    public List<CategoryModel> categories;
    public Function3<CategoryModel, Integer, Boolean, Unit> onCategoryClick;
    public RealmResults<EPGChannel> epgChannels;
    public boolean showAll = true;
    /**
     * Built in the constructor from the context and read on every bind for the custom group names
     * and the channel names stored under each.
     */
    public AppConfigStore channelRepository;
    // set by the host to let the next focus in list mode pass without reporting (MultiFocusListener kind 1)
    public boolean ignoreNextFocus;

    public CategoryListAdapter(Context context, List<CategoryModel> categories, boolean byName, boolean gridMode, int selectedPosition, Function3<CategoryModel, Integer, Boolean, Unit> onCategoryClick) {
        this.context = context;
        this.categories = categories;
        this.onCategoryClick = onCategoryClick;
        this.byName = byName;
        this.selectedPosition = selectedPosition;
        this.gridMode = gridMode;
        channelRepository = new AppConfigStore(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // gridMode is read here when a holder is created, so changing it later leaves holders that
        // already exist in their old layout.
        if (gridMode)
            return new CategoryViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_live_category_grid, viewGroup, false));

        return new CategoryViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_live_category, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView")
            int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        CategoryModel categoryModel = categories.get(position);
        holder.nameText.setText(categoryModel.getName());

        // Rows from index 5 on show the stored groups, the others query by category.
        if (position > 4 && position < channelRepository.getCustomGroupNames().size() + 5) {
            if (channelRepository.getCustomGroupNames().size() > 0) {
                // Worked example: with three stored groups, positions 5, 6 and 7 read groups 0, 1
                // and 2, and position 8 falls back to the category query.
                String groupName = channelRepository.getCustomGroupNames().get(position - 5);
                List<String> channelIds = channelRepository.getChannelNamesOfGroup(groupName);

                epgChannels = RealmController.getInstance().getChannelsByNames(channelIds, "");
            }
        } else {
            epgChannels = RealmController.getInstance().getChannelsByCategory(categoryModel, "", byName, 0);
        }

        // epgChannels is overwritten on every bind, so afterwards it holds only the channels of
        // the row bound last.
        if (gridMode) {
            // Grid rows show the count with a " channels" suffix, such as "12 channels"; list rows
            // show the bare number "12".
            holder.countText.setText(epgChannels.size() + " channels");
        } else {
            holder.countText.setText(String.valueOf(epgChannels.size()));
        }
        if (position == 0) {
            holder.countText.setVisibility(View.GONE);
        } else {
            holder.countText.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnFocusChangeListener(new MultiFocusListener(this, holder, categoryModel, position, 1));
        holder.itemView.setOnClickListener(new CategoryClickListener(this, position, categoryModel, 4));

        int color;
        // Worked example: with selectedPosition 0 no row turns yellow, because row 0 is excluded;
        // with selectedPosition 3 only row 3 does.
        if (selectedPosition == position && position != 0)
            color = R.color.yellow;
        else
            color = R.color.white;

        holder.nameText.setTextColor(context.getResources().getColor(color));
        holder.countText.setTextColor(context.getResources().getColor(color));
    }

    @Override
    public final int getItemCount() {
        List<CategoryModel> list = categories;
        return list == null ? 0 : list.size();
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView countText;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.txt_name);
            countText = itemView.findViewById(R.id.txt_count);
        }
    }
}
