/*
 * Wraps a Glide Resource so that recycling can be held back until the holder releases its lock.
 * Wrappers come from a shared thread-safe pool sized 20; obtain hands one out locked and not yet
 * recycled around the given resource. Whichever of recycle and unlock happens last does the real
 * work: it recycles the wrapped resource, drops the reference and returns the wrapper to the pool.
 * Both methods are synchronized, so the two flags change together.
 */
package app.media.cache;

import java.util.Objects;

import androidx.core.util.Pools;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

public final class RefCountedResource<Z> implements Resource<Z>, FactoryPools.Poolable
{
    public static final Pools.Pool POOL = FactoryPools.threadSafe(20, new FactoryPools.Factory() {
        @Override
        public final Object create() {
            return new RefCountedResource();
        }
    });
    public final StateVerifier stateVerifier;
    public boolean locked;
    public boolean recycled;
    public Resource<Z> resource;

    public RefCountedResource() {
        super();
        this.stateVerifier = StateVerifier.newInstance();
    }

    /**
     * Each obtain needs exactly one matching unlock; without it a recycle call only sets the flag
     * and the inner resource is never released.
     */
    public static <Z> RefCountedResource<Z> obtain(final Resource<Z> resource) {
        final RefCountedResource refCountedResource = (RefCountedResource)POOL.acquire();
        Objects.requireNonNull(refCountedResource, "Argument must not be null");
        refCountedResource.recycled = false;
        refCountedResource.locked = true;
        refCountedResource.resource = resource;
        return refCountedResource;
    }

    @Override
    public final int getSize() {
        return this.resource.getSize();
    }

    @Override
    public final Class<Z> getResourceClass() {
        return this.resource.getResourceClass();
    }

    @Override
    public final StateVerifier getVerifier() {
        return this.stateVerifier;
    }

    @Override
    public final synchronized void recycle() {
        this.stateVerifier.throwIfRecycled();
        this.recycled = true;
        // While locked the wrapped resource is kept; unlock() recycles it later.
        if (!this.locked) {
            this.resource.recycle();
            this.resource = null;
            RefCountedResource.POOL.release(this);
        }
    }

    public final synchronized void unlock() {
        this.stateVerifier.throwIfRecycled();
        if (this.locked) {
            this.locked = false;
            if (this.recycled) {
                this.recycle();
            }
            return;
        }
        // Reached on a second unlock, so the inner resource cannot be recycled twice through this
        // path.
        throw new IllegalStateException("Already unlocked");
    }

    @Override
    public final Z get() {
        return this.resource.get();
    }
}
