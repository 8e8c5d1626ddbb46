/*
 * Shows one swatch per color string, tinting each image with the parsed color and showing a check
 * mark only at selectedPosition. A tap only hands the index and true to the listener, so the mark
 * moves after the caller updates selectedPosition and rebinds. Focus changes go to
 * PickerFocusListener with type 1.
 */
package app.ui.lists;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.views.ViewInflater;

import com.khjqrtzv.glass.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class SubtitleColorAdapter extends RecyclerView.Adapter<SubtitleColorAdapter.ColorViewHolder> {
    public String[] colors;
    /**
     * The -1 initializer is always overwritten by the constructor argument.
     */
    public int selectedPosition = -1;

    public kotlin.jvm.functions.Function2<Integer, Boolean, kotlin.Unit> listener;

    public SubtitleColorAdapter(String[] colors, int selectedPosition, kotlin.jvm.functions.Function2<Integer, Boolean, kotlin.Unit> listener) {
        this.colors = colors;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // a string it cannot parse, which makes binding fail.
        holder.colorImage.setColorFilter(Color.parseColor(colors[position]));
        holder.itemView.setOnClickListener(v -> {
            listener.invoke(position, true);
        });
        holder.itemView.setOnFocusChangeListener(new PickerFocusListener(holder, 1));
        // Both visibility states are set because holders are recycled, so a stale check mark
        // cannot carry over to another row.
        holder.checkImage.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(ViewInflater.inflate(parent, R.layout.item_subtitle_color, parent, false));
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView colorImage;
        public ImageView checkImage;

        public ColorViewHolder(@NonNull View view) {
            super(view);
            colorImage = view.findViewById(R.id.image_color);
            checkImage = view.findViewById(R.id.image_check);

        }
    }
}
