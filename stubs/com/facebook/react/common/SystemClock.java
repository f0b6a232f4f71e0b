// Stands in for React Native's common.SystemClock.
package com.facebook.react.common;

public class SystemClock {

  public static long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
