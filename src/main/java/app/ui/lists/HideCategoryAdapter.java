/*
 * Shows category names as checkable rows whose checked state comes from a parallel boolean array,
 * index by index. Taps go to ClickListener with type 0. Focus changes go to FocusHighlighter with
 * type 0, which swaps the row background. setAllChecked writes every flag at once and rebinds the
 * whole list.
 */
package app.ui.lists;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.views.ViewInflater;

import com.khjqrtzv.glass.R;

public final class HideCategoryAdapter extends RecyclerView.Adapter<HideCategoryAdapter.CategoryViewHolder> {

    /**
     * Must not be null, because getItemCount reads its length directly.
     */
    public String[] items;
    /**
     * Must be at least as long as items, since row i shows checked[i]. The array is held by
     * reference, so writes to it are shared with whoever passed it in.
     */
    public boolean[] checked;

    public kotlin.jvm.functions.Function2<Integer, Boolean, kotlin.Unit> listener;

    public HideCategoryAdapter(String[] items, boolean[] checked, kotlin.jvm.functions.Function2<Integer, Boolean, kotlin.Unit> listener) {
        this.items = items;
        this.checked = checked;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.nameText.setText(items[position]);
        holder.nameText.setChecked(checked[position]);
        holder.itemView.setOnClickListener(new ClickListener(this, position, 0));
        holder.itemView.setOnFocusChangeListener(new FocusHighlighter(holder, 0));
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(ViewInflater.inflate(parent, R.layout.item_hide_category, parent, false));
    }

    /**
     * Writes the same flag at every index of items, then rebinds all rows; for example, passing
     * false clears every check in one pass.
     */
    public void setAllChecked(boolean value) {
        for (int i = 0; i < items.length; i++) {
            checked[i] = value;
        }
        notifyDataSetChanged();
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView nameText;


        public CategoryViewHolder(@NonNull View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name);
        }
    }
}
