/*
 * Fixed integer codes 1 to 5, declared as interface constants so that implementers and callers
 * share them.
 */
package com.welvevio.grideasylib.core.multitask.react.common;

/**
 * react-native常量
 */

public interface ReactContant {
    int DATA_COLLECTION = 1;
    int QUESTIONNAIRE = 2;
    int ADDRESS = 3;
    int REAL_TIME_TASK=4;
    int GRAB_SINGLE_TASK=5;
}
