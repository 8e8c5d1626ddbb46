package app.media.cache;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.SimpleArrayMap;
import helpers.StringHelper;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoaderRegistry;
import com.bumptech.glide.util.MultiClassKey;
// DataFetcherGenerator is package-private in Glide 4.16.0
/*
import app.media.cache.DataFetcherGenerator.FetcherReadyCallback;
*/

/**
 * Tries each pair of source key and resource class against the disk cache. On a hit it runs the
 * file's loaders until one starts a fetch.
 */
public final class DiskCacheLoadGenerator implements DataFetcher.DataCallback<Object>
{
    public int keyIndex;
    public Key currentKey;
    public List<ModelLoader<File, ?>> modelLoaders;
    public int loaderIndex;
    public volatile LoadData<?> currentLoadData;
    public File cacheFile;
    public ResourceCacheKey cacheKey;
    public int pathIndex;
    // DecodeHelper and DataFetcherGenerator are package-private in Glide 4.16.0; Glide's ResourceCacheGenerator does this itself
    /*
    public final DecodeHelper<?> decodeHelper;
    public final FetcherReadyCallback callback;
    */

    public DiskCacheLoadGenerator() {
        super();
        // Starts at -1 so that the first increment in startNext selects class 0.
        this.pathIndex = -1;
        // DecodeHelper and DataFetcherGenerator are package-private in Glide 4.16.0; Glide's ResourceCacheGenerator does this itself
        /*
        this.decodeHelper = decodeHelper;
        this.callback = callback;
        */
    }

    @Override
    public final void onLoadFailed(final Exception ex) {
        // DecodeHelper and DataFetcherGenerator are package-private in Glide 4.16.0; Glide's ResourceCacheGenerator does this itself
        /*
        // currentLoadData is set before any fetch starts, so it is non-null when a fetch reports
        // back.
        this.callback.onDataFetcherFailed(this.cacheKey, ex, this.currentLoadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
        */
    }

    // DataFetcherGenerator is package-private in Glide 4.16.0
    /*
    @Override
    */
    public final void cancel() {
        final LoadData<?> currentLoadData = this.currentLoadData;
        if (currentLoadData != null) {
            currentLoadData.fetcher.cancel();
        }
    }

    @Override
    public final void onDataReady(final Object o) {
        // DecodeHelper and DataFetcherGenerator are package-private in Glide 4.16.0; Glide's ResourceCacheGenerator does this itself
        /*
        this.callback.onDataFetcherReady(this.currentKey, o, this.currentLoadData.fetcher, DataSource.RESOURCE_DISK_CACHE, this.cacheKey);
        */
    }

    // DataFetcherGenerator is package-private in Glide 4.16.0
    /*
    @Override
    */
    public final boolean startNext() {
        // DecodeHelper, GlideContext and Registry internals are not public in Glide 4.16.0; Glide's ResourceCacheGenerator does this itself
        /*
        final ArrayList<Key> a = (ArrayList) this.decodeHelper.getCacheKeys();
        if (a.isEmpty()) {
            return false;
        }
        final DecodeHelper<?> decodeHelper = this.decodeHelper;
        final Registry c = decodeHelper.glideContext.b;
        final Class class1 = decodeHelper.model.getClass();
        final Class<?> class2 = decodeHelper.resourceClass;
        final Class<?> class3 = decodeHelper.transcodeClass;
        final TypedEncoderWrapper h = c.h;
        // The shared key is taken out of the slot so no other thread mutates it during the lookup.
        // If another caller holds it, a fresh key is built.
        MultiClassKey multiClassKey = (MultiClassKey)((AtomicReference)h.first).getAndSet(null);
        if (multiClassKey == null) {
            multiClassKey = new MultiClassKey(class1, class2, class3);
        }
        else {
            multiClassKey.set(class1, class2, class3);
        }
        List list3;
        synchronized ((SimpleArrayMap) h.second) {
            list3 = (List)((SimpleArrayMap) h.second).getOrDefault(multiClassKey, null);
        }
        ((AtomicReference)h.first).set(multiClassKey);
        // Resource classes for this model and transcode class are collected once and cached.
        if (list3 == null) {
            final ArrayList list4 = new ArrayList<>();
            list3 = list4;
            final ModelLoaderRegistry a2 = c.a;
            List dataClasses;
            synchronized (a2) {
                dataClasses = a2.loaderFactory.getDataClasses(class1);
            }
            for (final Class class4 : (ArrayList<Class>) dataClasses) {
                for (final Class clazz : (ArrayList<Class>) c.c.getResourceClasses(class4, class2)) {
                    // A class is kept only if it can be transcoded to the target class. The
                    // contains check drops duplicates reached through several data classes.
                    if (!((ArrayList)c.f.getTranscodeClasses(clazz, class3)).isEmpty() && !list4.contains(clazz)) {
                        list4.add(clazz);
                    }
                }
            }
            final TypedEncoderWrapper h2 = c.h;
            final List list = Collections.unmodifiableList(list3);
            synchronized ((SimpleArrayMap) h2.second) {
                ((SimpleArrayMap) h2.second).put(new MultiClassKey(class1, class2, class3), list);
            }
        }
        // Finding no classes is allowed only when the target is File. Any other target has no way
        // to load and fails.
        if (list3.isEmpty()) {
            if (!File.class.equals(this.decodeHelper.transcodeClass)) {
                final StringBuilder h3 = StringHelper.newBuilder("Failed to find any load path from ");
                h3.append(this.decodeHelper.model.getClass());
                h3.append(" to ");
                h3.append(this.decodeHelper.transcodeClass);
                throw new IllegalStateException(h3.toString());
            }
            return false;
        }
        while (true) {
            final List<ModelLoader<File, ?>> modelLoaders = this.modelLoaders;
            // Loaders of the last cache hit are resumed first. loaderIndex survives across calls,
            // so a later call continues after the loader that last started.
            if (modelLoaders != null && this.loaderIndex < modelLoaders.size()) {
                this.currentLoadData = null;
                boolean b = false;
                while (!b && this.loaderIndex < this.modelLoaders.size()) {
                    final List<ModelLoader<File, ?>> modelLoaders2 = this.modelLoaders;
                    final int loaderIndex = this.loaderIndex;
                    this.loaderIndex = loaderIndex + 1;
                    final ModelLoader<File, ?> modelLoader = modelLoaders2.get(loaderIndex);
                    final File cacheFile = this.cacheFile;
                    final DecodeHelper<?> decodeHelper2 = this.decodeHelper;
                    this.currentLoadData = modelLoader.buildLoadData(cacheFile, decodeHelper2.width, decodeHelper2.height, decodeHelper2.options);
                    // Skips loaders that build no data or whose data class has no load path.
                    if (this.currentLoadData != null && this.decodeHelper.hasLoadPath(this.currentLoadData.fetcher.getDataClass())) {
                        this.currentLoadData.fetcher.loadData(this.decodeHelper.priority, this);
                        b = true;
                    }
                }
                return b;
            }
            // Class advances before key. With 2 keys and 3 classes the order is (k0,c0), (k0,c1),
            // (k0,c2), (k1,c0) and so on.
            if (++this.pathIndex >= list3.size()) {
                if (++this.keyIndex >= a.size()) {
                    return false;
                }
                this.pathIndex = 0;
            }
            final Key currentKey = a.get(this.keyIndex);
            final Class clazz2 = (Class)list3.get(this.pathIndex);
            final Transformation<?> f = this.decodeHelper.getTransformation(clazz2);
            final DecodeHelper<?> decodeHelper3 = this.decodeHelper;
            this.cacheKey = new ResourceCacheKey(decodeHelper3.glideContext.a, currentKey, decodeHelper3.signature, decodeHelper3.width, decodeHelper3.height, f, clazz2, decodeHelper3.options);
            final File a3 = decodeHelper3.getDiskCache().get(this.cacheKey);
            this.cacheFile = a3;
            // On a miss the loop moves to the next pair. Loaders from an earlier hit are already
            // exhausted and are not rerun.
            if (a3 != null) {
                this.currentKey = currentKey;
                this.modelLoaders = this.decodeHelper.glideContext.b.getModelLoaders(a3);
                this.loaderIndex = 0;
            }
        }
        */
        return false;
    }
}
