/*
 * Binds cast members to rows of an image and a name. Each bind starts a Glide request into the
 * row's RoundedImageView, for either the remote profile picture or the local cast icon. It then
 * fills the name and attaches focus and click listeners that carry this adapter, the CastModel and
 * its position. A null casts list shows no rows.
 */
package app.ui.lists;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.PlaylistTypes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvozo.livestore.models.CastModel;
import com.streaming.glass.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import kotlin.jvm.functions.Function3;
import app.views.ViewInflater;
import kotlin.Unit;

public final class CastAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<CastModel> casts;
    public Function3<CastModel, Integer, Boolean, Unit> onCastClick;

    public CastAdapter(Context context, List<CastModel> casts, Function3<CastModel, Integer, Boolean, Unit> onCastClick) {
        this.casts = casts;
        this.context = context;

        this.onCastClick = onCastClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_cast, parent, false);
        return new CastViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CastViewHolder castViewHolder = (CastViewHolder) holder;
        CastModel cast = casts.get(position);

        RequestBuilder<Drawable> requestBuilder;
        // A null or empty profile path loads cast_icon directly. Otherwise the URL is imageBaseUrl
        // followed by the path, with cast_icon shown while loading and on failure, so every row
        // ends up with some image.
        if (cast.getProfile_path() != null && !cast.getProfile_path().equals("")) {
            requestBuilder = Glide.with(context)
                    .load(PlaylistTypes.imageBaseUrl + cast.getProfile_path())
                    .placeholder(R.drawable.cast_icon)
                    .error(R.drawable.cast_icon);
        } else {
            requestBuilder = Glide.with(context)
                    .load(Integer.valueOf(R.drawable.cast_icon));
        }

        // Starting a new request into the same view lets Glide replace whatever a recycled row was
        // showing before.
        requestBuilder.into(castViewHolder.posterImage);

        castViewHolder.nameText.setText(cast.getName());

        // Listeners are rebuilt on every bind so they hold this row's current cast and position,
        // not those of the row the holder last showed.
        castViewHolder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, cast, position, castViewHolder, 0));
        castViewHolder.itemView.setOnClickListener(new MultiClickListener(this, cast, position, 0));
    }

    @Override
    public final int getItemCount() {
        return casts == null ? 0 : casts.size();
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are their positions, so an id follows the slot and not the cast member.
        return position;
    }

    public final class CastViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public RoundedImageView posterImage;

        public CastViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            posterImage = itemView.findViewById(R.id.image_vod);
        }
    }
}
