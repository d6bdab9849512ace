// Stand-in for io.flutter.plugin.platform.PlatformViewsController (Flutter embedding): keeps the
// registered view factories and the views Dart has created. createView/disposeView are what the
// Dart side asks for; the views are shown in the host activity's container.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Context context;
    private ViewGroup container;

    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) return false;
        factories.put(viewTypeId, factory);
        return true;
    };

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /** Host side: where created views are shown. */
    public void attach(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /** Dart side: creates a view of a registered type, shows it, and returns it. */
    public PlatformView createView(String viewType, int id, Object args) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        }
        if (views.containsKey(id)) {
            throw new IllegalStateException("Trying to create an already created platform view, view id: " + id);
        }
        PlatformView view = factory.create(context, id, args);
        views.put(id, view);
        View v = view.getView();
        if (container != null && v != null && v.getParent() == null) {
            container.addView(v, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    public PlatformView getPlatformView(int id) {
        return views.get(id);
    }

    /** Dart side: removes a view and disposes it. */
    public void disposeView(int id) {
        PlatformView view = views.remove(id);
        if (view == null) return;
        View v = view.getView();
        if (container != null && v != null && v.getParent() == container) container.removeView(v);
        view.dispose();
    }

    public void destroy() {
        for (Integer id : new java.util.ArrayList<>(views.keySet())) disposeView(id);
        context = null;
        container = null;
    }
}
