package app.registry;

import a8.DecodeStep;
import a8.ExecutionChain;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import m8.FallbackFactory;

import u8.TypeKey;

//缓存器
public class ConverterCache {

    // stored in place of a missing chain so that "no chain" is cached too
    public static final ExecutionChain DEFAULT = new ExecutionChain(Object.class, Object.class, Object.class,
            Collections.singletonList(new DecodeStep(Object.class, Object.class, Object.class,
                    Collections.EMPTY_LIST, new FallbackFactory(), null)), null);

    public final t.a_2 cache = new t.a_2();
    public final AtomicReference<TypeKey> pendingKey = new AtomicReference<TypeKey>();

    /**
     * Returns null when the triple was never put, and DEFAULT when put was given null; use
     * isDefault to tell DEFAULT from a real chain.
     */
    public ExecutionChain get(Class dataClass, Class resourceClass, Class transcodeClass) {
        TypeKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        ExecutionChain result;
        synchronized (cache) {
            result = (ExecutionChain) cache.get(key);
        }
        // The key is handed back only after the lookup so the next obtainKey can reuse it instead
        // of allocating.
        pendingKey.set(key);
        return result;
    }

    // reuses the key left by the previous lookup when one is available
    public final TypeKey obtainKey(Class dataClass, Class resourceClass, Class transcodeClass) {
        // getAndSet(null) gives the spare key to a single caller, so two threads never mutate the
        // same TypeKey.
        TypeKey key = pendingKey.getAndSet(null);
        if (key == null)
            key = new TypeKey();
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public boolean isDefault(ExecutionChain path) {
        return DEFAULT.equals(path);
    }

    public void put(Class dataClass, Class resourceClass, Class transcodeClass, ExecutionChain path) {
        synchronized (cache) {
            // A fresh key is stored because the spare one is mutated by later lookups and would
            // corrupt the map entry.
            cache.put(new TypeKey(dataClass, resourceClass, transcodeClass), path == null ? DEFAULT : path);
        }
    }

}
