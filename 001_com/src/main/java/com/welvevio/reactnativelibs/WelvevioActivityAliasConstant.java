/*
 * Holds the single path string that names the common React Native page.
 */
package com.welvevio.reactnativelibs;

/**
 * 别名定义，避免开发人员增加activity跳转代码。
 */

 public class WelvevioActivityAliasConstant {
    public final static String WELVEVIO_REACT_PAGE = "/welvevio/commoneReact";
 }
