// Stand-in for the Android Support Library's android.support.v4.util.Pools (not served here), which
// Fresco's decoders use for their decode buffers: a fixed-size pool of instances, thread-safe.
package android.support.v4.util;

public final class Pools {

    private Pools() {
    }

    public static class SynchronizedPool<T> {
        private final Object[] pool;
        private int size;

        public SynchronizedPool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("a pool holds at least one instance, not " + maxPoolSize);
            }
            pool = new Object[maxPoolSize];
        }

        /** An instance from the pool, or null when it is empty. */
        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) {
                return null;
            }
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }

        /** Puts an instance back; false when the pool is full. */
        public synchronized boolean release(T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    throw new IllegalStateException("released twice into its pool: " + instance);
                }
            }
            if (size == pool.length) {
                return false;
            }
            pool[size++] = instance;
            return true;
        }
    }
}
