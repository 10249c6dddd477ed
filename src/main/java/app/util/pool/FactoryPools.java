/*
 * Builds object pools on top of androidx Pools.Pool that create an object on demand instead of
 * returning null when empty. ResetPool.acquire takes a pooled object or, when the wrapped pool has
 * none, asks the Factory for one. release marks Poolable objects recycled, runs the Resetter and
 * hands the object back to the wrapped pool, whose capacity decides whether it is kept. The list
 * pools clear each list on release, while createFixedPool and createPool reset nothing.
 */
package app.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {

    /**
     * size is the SimplePool capacity, which must be above zero. Acquires beyond it still succeed
     * through the factory, and surplus releases are simply not kept.
     */
    public static <T extends Poolable> Pools.Pool<T> createFixedPool(int size, Factory<T> factory) {
        return createPool(new Pools.SimplePool<T>(size), factory);
    }

    public static <T extends Poolable> Pools.Pool<T> createPool(Pools.Pool<T> pool, Factory<T> factory) {
        return createPoolWithResetter(pool, factory, FactoryPools.<T>getNoOpResetter());
    }

    public static <T> Pools.Pool<T> createPoolWithResetter(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPools.ResetPool<T>(pool, factory, resetter);
    }

    /**
     * The default list pool keeps up to 20 idle lists.
     */
    public static <T> Pools.Pool<List<T>> createListPool() {
        return createSizedListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createSizedListPool(int size) {
        return createPoolWithResetter(new Pools.SimplePool<List<T>>(size), new Factory<List<T>>() {
            public List<T> create() {
                return new ArrayList();
            }
        }, new Resetter<List<T>>() {
            public void reset(List<T> object) {
                // Clearing on release means an acquired list starts empty whether it is new or
                // reused.
                object.clear();
            }
        });
    }

    /**
     * One shared resetter serves every type T, since its reset body never touches the object.
     */
    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) FactoryPools.NO_OP_RESETTER;
    }

    public static final class ResetPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> pool;
        public final FactoryPools.Factory<T> factory;
        public final FactoryPools.Resetter<T> resetter;

        public ResetPool(Pools.Pool<T> pool, FactoryPools.Factory<T> factory, FactoryPools.Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                // The message is built only when verbose logging is enabled for the FactoryPools
                // tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    String message = "Created new " + instance.getClass();
                    Log.v("FactoryPools", message);
                }
            }

            // This runs for reused and freshly made objects alike, so the recycled flag is false
            // on every acquired Poolable.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) instance).getPoolState().setRecycled(false);
            }

            return instance;
        }

        @Override
        public boolean release(T instance) {
            // Flagging and resetting happen before the hand-back, so even an object the full pool
            // refuses has already been reset.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setRecycled(true);
            }

            this.resetter.reset(instance);
            // Returns the wrapped pool's answer; SimplePool throws IllegalStateException if this
            // exact instance is already held.
            return this.pool.release(instance);
        }
    }

    public static final Resetter<Object> NO_OP_RESETTER = new Resetter() {
        public void reset(Object object) {
        }
    };

    public interface Resetter<T> {
        void reset(T instance);
    }

    public interface Factory<T> {
        T create();
    }

    /**
     * Only Poolable objects get their recycled flag updated through PoolState; other objects are
     * pooled without it.
     */
    public interface Poolable {
        PoolState getPoolState();
    }
}
