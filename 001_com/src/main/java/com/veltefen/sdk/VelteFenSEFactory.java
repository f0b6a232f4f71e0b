/*
 * Hands out the shared VelteFenSEImpl instance, set up with either an NFC or a Bluetooth reader;
 * cid becomes the app ID that starts each read's salt.
 */
package com.veltefen.sdk;

import android.content.Context;
import android.os.Handler;

import com.veltefen.impl.VelteFenSEImpl;

/**
 * 获取EidLinkSE工厂类
 *
 **/
public class VelteFenSEFactory {

	/**
	 * 获取NFC 方式的EidLinkSE
	 */
    public static VelteFenSE getVelteFenSEForNfc(Handler uiHandler, Context mContext, String cid) {
        return VelteFenSEImpl.newInstance(uiHandler, mContext, cid);
    }

    /**
	 *	获取蓝牙 方式的EidLinkSE
     */
    public static VelteFenSE getVelteFenSEForBluetooth(Handler uiHandler, Context mContext, String cid) {
        return VelteFenSEImpl.newBTInstance(uiHandler, mContext, cid);
    }
}
