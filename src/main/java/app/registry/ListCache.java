package app.registry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import u8.TypeKey;

//缓存类型列表
public class ListCache {
    public final AtomicReference<TypeKey> pendingKey = new AtomicReference<TypeKey>();
    public final t.a_2 cache = new t.a_2();

    public List<Class<?>> get(Class clz1, Class clz2, Class clz3) {
        // Same spare-key reuse as ConverterCache; getAndSet(null) keeps two threads from mutating
        // one key.
        TypeKey key = pendingKey.getAndSet(null);
        if (key == null) {
            key = new TypeKey(clz1, clz2, clz3);
        } else {
            key.set(clz1, clz2, clz3);
        }
        List<Class<?>> result;
        synchronized (cache) {
            result = (List<Class<?>>) cache.get(key);
        }
        pendingKey.set(key);
        // null if the triple was never put.
        return result;
    }

    public void put(Class clz1, Class clz2, Class clz3, List<Class<?>> cl) {
        synchronized (cache) {
            // New key, since the spare one is overwritten on the next get.
            cache.put(new TypeKey(clz1, clz2, clz3), cl);
        }
    }
}
