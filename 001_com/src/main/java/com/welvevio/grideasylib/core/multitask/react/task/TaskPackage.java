/*
 * Registers four task-related native modules with the React Native bridge: submission, detail,
 * daily tasks and registration. Each call creates new instances bound to the given context.
 */
package com.welvevio.grideasylib.core.multitask.react.task;

import com.welvevio.reactnativelibs.common.base.BasePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * 任务RN模块：提交、详情、日常任务、注册认证
 */
public class TaskPackage extends BasePackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new TaskModule(reactContext),
                new DetailModule(reactContext),
                new EverydayTaskMoudle(reactContext),
                new RegisterAuthMoudule(reactContext)
        );
    }
}
