/*
 * Keeps resource encoders per class in registration order; find returns the first one whose
 * registered type equals the class asked for or is a supertype of it, and register and find share
 * the instance lock.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class TypeRegistry {
    public final List<TypeEntry> entries = new ArrayList<TypeEntry>();

    public synchronized void register(Class cls, ResourceEncoder entry) {
        entries.add(new TypeEntry(cls, entry));
    }

    public synchronized ResourceEncoder find(Class dataClass) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            TypeEntry entry = entries.get(i);
            // Example: with only (CharSequence, x) registered, find(String.class) returns x, while
            // find(Integer.class) leaves the loop and gets null.
            if (entry.matches(dataClass)) {
                return entry.handler;
            }
        }
        return null;
    }

    public static final class TypeEntry {
        public final Class type;
        public final ResourceEncoder handler;

        public TypeEntry(Class type, ResourceEncoder handler) {
            this.type = type;
            this.handler = handler;
        }

        public boolean matches(Class dataClass) {
            return type.isAssignableFrom(dataClass);
        }
    }
}
