/*
 * Shows a list of strings as checkable rows with one selected index. Binding checks and focuses
 * the selected row. A tap goes through ClickHandler with type 0, which moves the selection,
 * refreshes the old and new rows and reports the new index to the listener. The state sits in
 * public fields that ClickHandler reads and writes directly, so both must agree on their meaning.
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

import java.util.List;

public final class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    public List<String> items;
    /**
     * Index of the checked row; ClickHandler overwrites it on each tap before notifying the
     * affected rows.
     */
    public int selectedPosition;

    public kotlin.jvm.functions.Function2<Integer, Boolean, kotlin.Unit> listener;

    public ChoiceAdapter(List<String> items, int selectedPosition, kotlin.jvm.functions.Function2<Integer, Boolean, kotlin.Unit> listener) {
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.nameText.setText(items.get(position));
        if (selectedPosition == position) {
            holder.nameText.setChecked(true);
            // Requesting focus while binding lets the selected row take focus whenever it is bound
            // or rebound, such as on first layout.
            holder.itemView.requestFocus();
        } else {
            holder.nameText.setChecked(false);
        }
        // Type 0 makes ClickHandler cast its owner to ChoiceAdapter.
        holder.itemView.setOnClickListener(new ClickHandler(this, position, 0));
        holder.itemView.setOnFocusChangeListener(new ChoiceFocusListener(holder));
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(ViewInflater.inflate(parent, R.layout.item_hide_category, parent, false));
    }


    public final class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView nameText;


        public ChoiceViewHolder(@NonNull View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name);
        }
    }
}
