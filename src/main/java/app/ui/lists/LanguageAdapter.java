/*
 * Lists language names as checkable rows, checking and focusing the row at selectedPosition. A tap
 * only reports its index and true to the listener. It does not change selectedPosition itself, so
 * the check moves only after the caller updates that field and rebinds. Focus changes go to
 * PickerFocusListener with type 0.
 */
package app.ui.lists;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.views.ViewInflater;

import com.fenvozo.livestore.models.LanguageModel;
import com.khjqrtzv.glass.R;

import java.util.List;

public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    /**
     * May be null, which gives an empty list.
     */
    public List<LanguageModel> languages;
    /**
     * The constructor always replaces this initial 0 with its argument.
     */
    public int selectedPosition = 0;
    public kotlin.jvm.functions.Function2<Integer, Boolean, kotlin.Unit> listener;

    public LanguageAdapter(List<LanguageModel> languages, int selectedPosition, kotlin.jvm.functions.Function2<Integer, Boolean, kotlin.Unit> listener) {
        this.languages = languages;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull LanguageAdapter.LanguageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each row shows the model's getName value.
        holder.nameText.setText(languages.get(position).getName());
        holder.nameText.setChecked(selectedPosition == position);
        holder.itemView.setOnClickListener((view) -> {
            listener.invoke(position, true);
        });

        holder.itemView.setOnFocusChangeListener(new PickerFocusListener(holder, 0));

        // Focus is requested after the listeners are attached, so the selected row's focus change
        // reaches PickerFocusListener.
        if (selectedPosition == position) holder.itemView.requestFocus();
    }

    @NonNull
    @Override
    public LanguageAdapter.LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(ViewInflater.inflate(parent, R.layout.item_hide_category, parent, false));
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView nameText;

        public LanguageViewHolder(@NonNull View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name);
        }
    }
}
