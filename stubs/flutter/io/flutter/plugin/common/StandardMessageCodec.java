// Stand-in for io.flutter.plugin.common.StandardMessageCodec (Flutter embedding). Values pass as
// objects; fromJson gives a Dart value written as JSON in the form this codec decodes it to
// (HashMap, ArrayList, Integer or Long, Double, String, Boolean, null).
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    public static Object fromJson(String json) throws JSONException {
        if (json == null || json.trim().isEmpty()) return null;
        return decode(new JSONTokener(json).nextValue());
    }

    private static Object decode(Object v) throws JSONException {
        if (v == null || v == JSONObject.NULL) return null;
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, decode(o.get(k)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(decode(a.get(i)));
            return list;
        }
        if (v instanceof Number && !(v instanceof Double) && !(v instanceof Float)) {
            long l = ((Number) v).longValue();
            return (l == (int) l) ? (Object) (int) l : (Object) l;
        }
        if (v instanceof Float) return ((Float) v).doubleValue();
        return v;
    }
}
