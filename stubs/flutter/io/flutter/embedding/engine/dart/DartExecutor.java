// Stand-in for io.flutter.embedding.engine.dart.DartExecutor (Flutter engine): gives the
// messenger to the Dart side.
package io.flutter.embedding.engine.dart;

public class DartExecutor {
    private final DartMessenger messenger = new DartMessenger();

    public DartMessenger getBinaryMessenger() {
        return messenger;
    }
}
