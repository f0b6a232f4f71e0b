// Stands in for React Native's bridge.JavaScriptModule: the interfaces of modules that live in JS.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
