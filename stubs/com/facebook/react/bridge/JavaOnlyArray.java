// Stands in for React Native's bridge.JavaOnlyArray: an array for JS backed by a Java ArrayList.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {

  private final List<Object> mBackingList = new ArrayList<>();

  @Override
  public void pushMap(WritableMap map) {
    mBackingList.add(map);
  }

  @Override
  public String toString() {
    return mBackingList.toString();
  }
}
