// Stand-in for io.flutter.embedding.android.FlutterFragmentActivity (Flutter embedding, host):
// a FragmentActivity whose onCreate creates a FlutterEngine, shows a full-screen container for
// the Flutter UI (platform views are added to it) and calls configureFlutterEngine(engine).
package io.flutter.embedding.android;

import android.os.Bundle;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout flutterView = new FrameLayout(this);
        setContentView(flutterView);
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getPlatformViewsController().attach(this, flutterView);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) flutterEngine.destroy();
    }
}
