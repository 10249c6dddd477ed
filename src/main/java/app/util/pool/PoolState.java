package app.util.pool;

/**
 * Recycled flag of a pooled object; FactoryPools sets it on acquire and on release.
 */
public class PoolState {
    public volatile boolean recycled;

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }
}
