/*
 * Caches class lists under a key of three classes, and reuses one spare lookup key between get
 * calls rather than allocating a new one each time; get returns null when nothing was put for the
 * triple.
 */
package app.registry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

//缓存类型列表
public class ListCache {
    public final AtomicReference<MultiClassKey> pendingKey = new AtomicReference<MultiClassKey>();
    public final androidx.collection.ArrayMap cache = new androidx.collection.ArrayMap();

    public List<Class<?>> get(Class clz1, Class clz2, Class clz3) {
        MultiClassKey key = pendingKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(clz1, clz2, clz3);
        } else {
            key.set(clz1, clz2, clz3);
        }
        List<Class<?>> result;
        synchronized (cache) {
            result = (List<Class<?>>) cache.get(key);
        }
        pendingKey.set(key);
        return result;
    }

    public void put(Class clz1, Class clz2, Class clz3, List<Class<?>> cl) {
        synchronized (cache) {
            // A new key is stored here because the lookup key in get goes back to pendingKey and
            // is reset by the next get.
            cache.put(new MultiClassKey(clz1, clz2, clz3), cl);
        }
    }
}
