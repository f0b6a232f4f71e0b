// Stands in for React Native's ReactApplication (API of 0.33-0.46).
package com.facebook.react;

public interface ReactApplication {

  ReactNativeHost getReactNativeHost();
}
