// Stand-in for io.flutter.plugin.common.MethodCall (Flutter embedding): a method name and its
// decoded arguments.
package io.flutter.plugin.common;

import java.util.Map;
import org.json.JSONObject;

/**
 * Flutter's MethodCall also offers hasArgument(key), which this stub does not have.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) return null;
        if (arguments instanceof Map) return (T) ((Map<?, ?>) arguments).get(key);
        if (arguments instanceof JSONObject) return (T) ((JSONObject) arguments).opt(key);
        throw new ClassCastException();
    }

    @Override
    public String toString() {
        return method + " " + arguments;
    }
}
