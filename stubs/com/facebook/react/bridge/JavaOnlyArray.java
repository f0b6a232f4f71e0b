// Stands in for React Native's bridge.JavaOnlyArray: an array for JS; nothing in the host reads its items.
package com.facebook.react.bridge;

public class JavaOnlyArray implements WritableArray {

  @Override
  public void pushMap(WritableMap map) {
  }
}
