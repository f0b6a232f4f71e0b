// Stands in for React Native's bridge.Arguments: maps backed by a Java map, arrays that JS alone would read.
package com.facebook.react.bridge;

public class Arguments {

  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
