// Stands in for React Native's bridge.ReadableMap: a JS object as Java sees it.
package com.facebook.react.bridge;

public interface ReadableMap {

  boolean hasKey(String name);

  String getString(String name);

  int getInt(String name);

  double getDouble(String name);

  boolean getBoolean(String name);
}
