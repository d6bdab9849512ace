// Stand-in for the Flutter engine's messenger (io.flutter.embedding.engine.dart.DartMessenger),
// with a small Dart-side API so a caller can play the Dart app:
// invoke(..) sends a method call to native code and returns its reply; invocations() lists what
// native code sent to Dart, answered from setAnswer(..) (notImplemented when no answer is set,
// as a Dart side without a handler replies).
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartMessenger implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, Object> answers = Collections.synchronizedMap(new HashMap<>());
    private final List<Invocation> invocations = Collections.synchronizedList(new ArrayList<>());
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        synchronized (handlers) {
            if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        Invocation inv = new Invocation(channel, call.method, call.arguments);
        invocations.add(inv);
        main.post(() -> {
            boolean answered;
            Object value;
            synchronized (answers) {
                answered = answers.containsKey(call.method);
                value = answers.get(call.method);
            }
            if (answered) inv.reply.success(value); else inv.reply.notImplemented();
            if (reply == null) return;
            if (answered) reply.success(value); else reply.notImplemented();
        });
    }

    // ---- Dart side ----

    /** Calls a method on a native channel (on the main thread) and returns the reply, which may arrive later. */
    public Reply invoke(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        Runnable call = () -> {
            MethodChannel.MethodCallHandler h;
            synchronized (handlers) { h = handlers.get(channel); }
            if (h == null) { reply.notImplemented(); return; }
            try {
                h.onMethodCall(new MethodCall(method, arguments), reply);
            } catch (RuntimeException e) {
                reply.error("error", e.toString(), null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) call.run(); else main.post(call);
        return reply;
    }

    /** The answer Dart gives to native calls of this method (any channel). */
    public void setAnswer(String method, Object value) {
        answers.put(method, value);
    }

    public void clearAnswer(String method) {
        answers.remove(method);
    }

    public boolean hasHandler(String channel) {
        synchronized (handlers) { return handlers.containsKey(channel); }
    }

    /** What native code sent to Dart so far. */
    public List<Invocation> invocations() {
        synchronized (invocations) { return new ArrayList<>(invocations); }
    }

    /** Returns what native code sent to Dart since the last call and forgets it. */
    public List<Invocation> takeInvocations() {
        synchronized (invocations) {
            List<Invocation> out = new ArrayList<>(invocations);
            invocations.clear();
            return out;
        }
    }

    public static final class Invocation {
        public final String channel;
        public final String method;
        public final Object arguments;
        /** What the Dart side answered. */
        public final Reply reply = new Reply();

        Invocation(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + " " + method + " " + arguments;
        }
    }

    /** A reply captured on either side: pending until success, error or notImplemented. */
    public static final class Reply implements MethodChannel.Result {
        public volatile String status = "pending";
        public volatile Object value;
        public volatile String errorCode;
        public volatile String errorMessage;
        public volatile Object errorDetails;

        public boolean isDone() {
            return !"pending".equals(status);
        }

        @Override
        public void success(Object result) {
            value = result;
            status = "success";
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
            status = "error";
        }

        @Override
        public void notImplemented() {
            status = "notImplemented";
        }

        @Override
        public String toString() {
            switch (status) {
                case "success": return "success " + value;
                case "error": return "error " + errorCode + " " + errorMessage + (errorDetails == null ? "" : " " + errorDetails);
                default: return status;
            }
        }
    }
}
