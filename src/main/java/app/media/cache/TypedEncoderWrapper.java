/*
 * General two-slot holder whose kind decides what first and second contain and how toString reads
 * them. As a ResourceEncoder it takes a resource holding a BitmapDrawable, rewraps its Bitmap as a
 * BitmapResource backed by the pool in first, and hands that to the encoder in second, which also
 * supplies the encode strategy. toString joins two strings for kind 4, renders a header and its
 * entries for kind 5, and uses Object.toString otherwise.
 */
package app.media.cache;

import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import androidx.collection.SimpleArrayMap;
import playlist.M3uEntry;
import header.Header;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;

public final class TypedEncoderWrapper implements ResourceEncoder {
    public final int kind;
    public Object first;
    public Object second;

    // The kind decides what first and second hold: 2 a reusable key and a lookup map,
    // 5 a header and its entries, other kinds two maps or values given by the caller.
    public TypedEncoderWrapper(final int kind) {
        this.kind = kind;
        switch (kind) {
            default: {
                this.first = new HashMap<Object, Object>();
                this.second = new HashMap<Object, Object>();
                break;
            }
            // first stays null, so toString prints No header until a header is stored.
            case 5: {
                this.second = new LinkedList<Object>();
                break;
            }
            case 2: {
                this.first = new AtomicReference<Object>();
                this.second = new SimpleArrayMap<Object, Object>();
                break;
            }
            // Kind 3 leaves both slots null, so pickMap returns null for it.
            case 3:
                break;
        }
    }

    public TypedEncoderWrapper(final Object first, final Object second, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public final void clear() {
        this.first = null;
        this.second = null;
    }

    /**
     * Only valid when the chosen slot holds a java.util.Map, such as the default kind's HashMaps;
     * the kind 2 SimpleArrayMap is not one and the cast would throw.
     */
    public final Map pickMap(final boolean useSecond) {
        Object map = this.first;
        if (useSecond) {
            map = this.second;
        }
        return (Map)map;
    }

    @Override
    public final boolean encode(final Object data, final File file, final Options options) {
        // The casts require data to be a Resource whose get returns a BitmapDrawable, first a
        // BitmapPool and second a ResourceEncoder; anything else throws ClassCastException.
        final Resource resource = (Resource)data;
        return ((ResourceEncoder)this.second).encode(new BitmapResource(((BitmapDrawable)resource.get()).getBitmap(), (BitmapPool)this.first), file, options);
    }

    @Override
    public final EncodeStrategy getEncodeStrategy(final Options options) {
        return ((ResourceEncoder)this.second).getEncodeStrategy(options);
    }

    public final String toString() {
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 4: {
                final StringBuilder sb = new StringBuilder();
                // For example first a and second b give a, b; a null slot prints as null.
                sb.append((String)this.first);
                sb.append(", ");
                sb.append((String)this.second);
                return sb.toString();
            }
            case 5: {
                final StringBuffer m3u = new StringBuffer();
                final Header header = (Header)this.first;
                String headerLine;
                if (header != null) {
                    headerLine = header.toString();
                }
                else {
                    headerLine = "No header";
                }
                // For a header H and entries E1 and E2 the result is H, E1 and E2 each followed by
                // a newline, including the last.
                m3u.append(headerLine);
                m3u.append('\n');
                // The header line comes first, then one M3uEntry per line. Every element of
                // second must be a M3uEntry.
                final Iterator iterator = ((List)this.second).iterator();
                while (iterator.hasNext()) {
                    m3u.append(((M3uEntry)iterator.next()).toString());
                    m3u.append('\n');
                }
                return m3u.toString();
            }
        }
    }
}
