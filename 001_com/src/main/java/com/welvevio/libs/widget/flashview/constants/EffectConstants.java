/*
 * Holds integer codes for page transition effects, one code each from 0 through 7. DEFAULT_EFFECT
 * takes code 2, which no named effect uses.
 */
package com.welvevio.libs.widget.flashview.constants;

/**
 * 动画效果常量
 */
public class EffectConstants {
    public static final int DEFAULT_EFFECT = 2;
    public static final int CUBE_EFFECT = 1;
    public static final int ZOOM_OUT_PAGE_EFFECT = 7;
    public static final int DEPTH_PAGE_EFFECT = 3;
    public static final int ACCORDTION_EFFECT = 0;
    public static final int IN_RIGHT_UP_EFFECT = 5;
    public static final int IN_RIGHT_DOWN_EFFECT = 4;
    public static final int ROTATE_EFFECT = 6;
}
