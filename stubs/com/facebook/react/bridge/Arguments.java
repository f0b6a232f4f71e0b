// Stands in for React Native's bridge.Arguments: maps and arrays backed by Java collections.
package com.facebook.react.bridge;

public class Arguments {

  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
