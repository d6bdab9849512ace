/*
 * Maps classes to encoders in registration order; find scans under the instance lock and returns
 * null when no entry's type equals the given class or is a supertype of it.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Encoder;

public class TypeHandlerRegistry {
    public final List<HandlerEntry> entries = new ArrayList<HandlerEntry>();

    public synchronized  void register(Class cls, Encoder handler) {
        entries.add(new HandlerEntry(cls, handler));
    }

    // first registered entry whose type is assignable from cls
    public synchronized Encoder find(Class cls) {
        // Example: after register(Object, a) then register(String, b), find(String) returns a,
        // because the Object entry is checked first.
        for (HandlerEntry entry : entries)
            if (entry.matches(cls))
                return entry.handler;
        return null;
    }

    public static final class HandlerEntry {
        public final Class type;
        public final Encoder handler;

        public HandlerEntry(Class type, Encoder handler) {
            this.type    = type;
            this.handler = handler;
        }

        public boolean matches(Class cls) {
            return type.isAssignableFrom(cls);
        }
    }
}
