/*
 * Lets an item report whether its suspension is shown and which suspension tag it carries.
 */
package com.welvevio.grideasylib.widget.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();
    String getSuspensionTag();

}
