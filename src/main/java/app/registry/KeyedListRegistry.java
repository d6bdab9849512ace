/*
 * Keeps encoders in named buckets and reports which ones fit a pair of classes. register files
 * each entry through bucket, which creates the bucket and appends its name to keys the first time
 * the name is seen. collect and collectDistinct walk keys in order, then each bucket in insertion
 * order, so keys sets the priority of results and setKeys can reorder it without touching any
 * bucket. Every method of the registry is synchronized on the instance, so keys and buckets change
 * together.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.Encoder;

//缓存List，Encoder用
public class KeyedListRegistry {
    public final List<String> keys = new ArrayList<String>();
    public final Map<String, List<KeyedEntry>> buckets = new HashMap<String, List<KeyedEntry>>();

    public synchronized void register(String clsName, Encoder entry, Class cls1, Class cls2) {
        bucket(clsName).add(new KeyedEntry(cls1, cls2, entry));
    }


    public synchronized List<Encoder> collect(Class clz, Class clz2) {
        List<Encoder> ret = new ArrayList<Encoder>();
        // Example: an entry (Object, String) matches collect(Integer, CharSequence), since Object
        // accepts Integer and CharSequence accepts String; with no match the result is an empty
        // list, not null.
        for (String clsName : keys) {
            List<KeyedEntry> list = buckets.get(clsName);
            if (list == null)
                continue;
            for (KeyedEntry entry : list)
                if (entry.matches(clz, clz2))
                    ret.add((Encoder) entry.value);
        }
        return ret;
    }

    public final synchronized List<KeyedEntry> bucket(String string) {
        if (!keys.contains(string))
            keys.add(string);
        List<KeyedEntry> ret = buckets.get(string);
        if (ret == null) {
            ret = new ArrayList<KeyedEntry>();
            buckets.put(string, ret);
        }
        return ret;
    }


    public synchronized List<Class> collectDistinct(Class clz, Class clz2) {
        List<Class> ret = new ArrayList<Class>();
        for (String clsName : keys) {
            List<KeyedEntry> list = buckets.get(clsName);
            if (list == null)
                continue;
            for (KeyedEntry entry : list)
                if (entry.matches(clz, clz2) && !ret.contains(entry.subtype))
                    ret.add(entry.subtype);
        }
        return ret;
    }

    // the given keys come first, previously known keys not in it follow
    public synchronized void setKeys(List<String> newKeys) {
        // The copy is taken before the clear; for example, keys [a, b, c] with newKeys [c, x]
        // become [c, x, a, b], and x has no bucket until register or bucket adds one.
        List<String> previousKeys = new ArrayList<String>(keys);
        keys.clear();
        for (String key : newKeys) {
            keys.add(key);
        }
        for (String key : previousKeys) {
            if (!newKeys.contains(key))
                keys.add(key);
        }
    }

    public static class KeyedEntry {
        public final Class supertype;
        public final Class subtype;
        public final Encoder value;

        public KeyedEntry(Class supertype, Class subtype, Encoder value) {
            this.supertype = supertype;
            this.subtype   = subtype;
            this.value     = value;
        }

        /**
         * The two checks run in opposite directions: cls1 must be supertype or a subclass of it,
         * while subtype must be cls2 or a subclass of cls2.
         */
        public boolean matches(Class cls1, Class cls2) {
            return supertype.isAssignableFrom(cls1) && cls2.isAssignableFrom(subtype);
        }
    }
}
