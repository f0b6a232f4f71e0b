// Stands in for React Native's bridge.WritableArray: a JS array built in Java.
package com.facebook.react.bridge;

public interface WritableArray {

  void pushMap(WritableMap map);
}
