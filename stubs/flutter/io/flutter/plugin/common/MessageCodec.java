// Stand-in for io.flutter.plugin.common.MessageCodec (Flutter embedding): the type of a codec.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
