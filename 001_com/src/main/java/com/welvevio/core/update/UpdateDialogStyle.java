/*
 * Int codes naming the default and the custom update dialog styles.
 */
package com.welvevio.core.update;

public class UpdateDialogStyle {

    public static final int UPDATE_DEFAULT_STYLE = 1;

    public static final int UPDATE_CUSTOM_STYLE = 2;
}
