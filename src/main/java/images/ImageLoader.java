package images;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    // Loads a poster or logo; the placeholder logo shows when there is no picture.
    public static void load(Context context, ImageView image, String url, ImageView logo) {
        if (url == null || url.isEmpty()) {
            image.setImageDrawable(null);
            logo.setVisibility(View.VISIBLE);
            return;
        }
        logo.setVisibility(View.GONE);
        Glide.with(context).load(url).into(image);
    }
}
