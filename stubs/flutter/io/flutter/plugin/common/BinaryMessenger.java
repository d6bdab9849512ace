// Stand-in for io.flutter.plugin.common.BinaryMessenger (Flutter embedding, host side): the link
// between native channels and the Dart side. Here it carries method calls as objects, not bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Native side: sets (or with null clears) the handler of Dart's calls on a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Native side: sends a method call to Dart on a channel; reply may be null. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
