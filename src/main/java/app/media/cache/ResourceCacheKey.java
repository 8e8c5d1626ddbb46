/*
 * Identifies a decoded, resized and transformed resource for Glide's disk cache. equals and
 * hashCode compare the same seven fields that updateDiskCacheKey feeds into a digest, and
 * arrayPool takes part in none of them. Computing the digest borrows an 8-byte buffer from the
 * array pool and takes encoded class names from a shared LRU, so repeated digests allocate less.
 */
package app.media.cache;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import helpers.StringHelper;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

/**
 * Disk cache key for a decoded and transformed resource. equals, hashCode and updateDiskCacheKey cover
 * the same fields, so equal keys digest alike.
 */
public final class ResourceCacheKey implements Key
{
    /**
     * Shared by every key; keeps the encoded names of at most 50 classes and drops the least
     * recently used beyond that, so a class name is usually encoded once.
     */
    public static final LruCache<Class<?>, byte[]> classNameBytesCache = new LruCache<>(50L);
    public final ArrayPool arrayPool;
    public final Key sourceKey;
    public final Key signature;
    public final int width;
    public final int height;
    /**
     * The only field that may be null: equals treats two nulls as equal, and hashCode and the
     * digest skip it. The other fields are dereferenced in all three methods.
     */
    public final Transformation<?> transformation;
    public final Class<?> decodedResourceClass;
    public final Options options;

    public ResourceCacheKey(final ArrayPool arrayPool, final Key sourceKey, final Key signature, final int width, final int height, final Transformation<?> transformation, final Class<?> decodedResourceClass, final Options options) {
        super();
        this.arrayPool = arrayPool;
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = transformation;
        this.decodedResourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override
    public final void updateDiskCacheKey(final MessageDigest messageDigest) {
        // Width and height go in as two big-endian ints; for example 100 by 200 gives the bytes 00
        // 00 00 64 00 00 00 C8.
        final byte[] array = this.arrayPool.getExact(8, byte[].class);
        ByteBuffer.wrap(array).putInt(this.width).putInt(this.height).array();
        // The order signature, source key, size, transformation, options, class name fixes the
        // digest; reordering it changes every digest, so entries written before would no longer be
        // found.
        this.signature.updateDiskCacheKey(messageDigest);
        this.sourceKey.updateDiskCacheKey(messageDigest);
        messageDigest.update(array);
        final Transformation<?> transformation = this.transformation;
        if (transformation != null) {
            transformation.updateDiskCacheKey(messageDigest);
        }
        this.options.updateDiskCacheKey(messageDigest);
        final LruCache<Class<?>, byte[]> classNameBytesCache = ResourceCacheKey.classNameBytesCache;
        byte[] classNameBytes;
        if ((classNameBytes = classNameBytesCache.get(this.decodedResourceClass)) == null) {
            classNameBytes = this.decodedResourceClass.getName().getBytes(Key.CHARSET);
            classNameBytesCache.put(this.decodedResourceClass, classNameBytes);
        }
        messageDigest.update(classNameBytes);
        // The buffer goes back to the pool only after the digest has consumed it.
        this.arrayPool.put(array);
    }

    @Override
    public final boolean equals(final Object o) {
        final boolean isResourceCacheKey = o instanceof ResourceCacheKey;
        boolean equals = false;
        if (!isResourceCacheKey) {
            return false;
        }
        final ResourceCacheKey resourceCacheKey = (ResourceCacheKey)o;
        if (this.height == resourceCacheKey.height && this.width == resourceCacheKey.width && Util.bothNullOrEqual(this.transformation, resourceCacheKey.transformation) && this.decodedResourceClass.equals(resourceCacheKey.decodedResourceClass) && this.sourceKey.equals(resourceCacheKey.sourceKey) && this.signature.equals(resourceCacheKey.signature) && this.options.equals(resourceCacheKey.options)) {
            equals = true;
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        // Example with every hash 1, width 2, height 3 and no transformation: 31, then (1+31)*31+2
        // = 994, 994*31+3 = 30817, times 31 = 955327, (1+955327)*31 = 29615168, plus 1 = 29615169.
        // Larger values wrap around silently in int arithmetic.
        final int hashCode = this.sourceKey.hashCode() * 31;
        final int withSize = ((this.signature.hashCode() + hashCode) * 31 + this.width) * 31 + this.height;
        final Transformation<?> transformation = this.transformation;
        final int withTransformation = (transformation != null ? withSize * 31 + transformation.hashCode() : withSize) * 31;
        final int withResourceClass = (this.decodedResourceClass.hashCode() + withTransformation) * 31;
        return this.options.hashCode() + withResourceClass;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = StringHelper.newBuilder("ResourceCacheKey{sourceKey=");
        builder.append(this.sourceKey);
        builder.append(", signature=");
        builder.append(this.signature);
        builder.append(", width=");
        builder.append(this.width);
        builder.append(", height=");
        builder.append(this.height);
        builder.append(", decodedResourceClass=");
        builder.append(this.decodedResourceClass);
        builder.append(", transformation='");
        builder.append(this.transformation);
        builder.append('\'');
        builder.append(", options=");
        builder.append(this.options);
        builder.append('}');
        return builder.toString();
    }
}
