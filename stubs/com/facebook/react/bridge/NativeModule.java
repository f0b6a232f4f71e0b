// Stands in for React Native's bridge.NativeModule: a Java module JS calls by its name.
package com.facebook.react.bridge;

public interface NativeModule {

  String getName();

  boolean canOverrideExistingModule();
}
