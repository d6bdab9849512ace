package app.registry;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import com.bumptech.glide.util.MultiClassKey;

//缓存器
public class ConverterCache {

    // stored in place of a missing chain so that "no chain" is cached too
    public static final LoadPath DEFAULT = new LoadPath(Object.class, Object.class, Object.class,
            Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class,
                    Collections.EMPTY_LIST, new UnitTranscoder(), null)), null);

    public final androidx.collection.ArrayMap cache = new androidx.collection.ArrayMap();
    public final AtomicReference<MultiClassKey> pendingKey = new AtomicReference<MultiClassKey>();

    /**
     * Returns null when the triple was never put, and DEFAULT when put was given null; use
     * isDefault to tell DEFAULT from a real chain.
     */
    public LoadPath get(Class dataClass, Class resourceClass, Class transcodeClass) {
        MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        LoadPath result;
        synchronized (cache) {
            result = (LoadPath) cache.get(key);
        }
        // The key is handed back only after the lookup so the next obtainKey can reuse it instead
        // of allocating.
        pendingKey.set(key);
        return result;
    }

    // reuses the key left by the previous lookup when one is available
    public final MultiClassKey obtainKey(Class dataClass, Class resourceClass, Class transcodeClass) {
        // getAndSet(null) gives the spare key to a single caller, so two threads never mutate the
        // same MultiClassKey.
        MultiClassKey key = pendingKey.getAndSet(null);
        if (key == null)
            key = new MultiClassKey();
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public boolean isDefault(LoadPath path) {
        return DEFAULT.equals(path);
    }

    public void put(Class dataClass, Class resourceClass, Class transcodeClass, LoadPath path) {
        synchronized (cache) {
            // A fresh key is stored because the spare one is mutated by later lookups and would
            // corrupt the map entry.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), path == null ? DEFAULT : path);
        }
    }

}
