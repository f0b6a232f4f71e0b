/*
 * Wraps an NFC card reader and a Bluetooth card reader behind the VelteFenSE interface, using one
 * shared static instance. A factory call stores the context and app ID and builds the matching
 * reader, and the other methods forward to that reader. Before each read, a salt made of the app
 * ID plus a fresh request ID is pushed to the reader and kept for getSalt. The device SE ID is
 * computed once and reused for both readers' certificate setup.
 */
package com.veltefen.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.veltefen.entity.VelteFenSEEntity;
import com.veltefen.sdk.VelteFenSE;
import com.veltefen.util.VelteFenSEUtil;

import yishu.bluetooth.YSBluetoothCardReader.BluetoothReader;
import yishu.nfc.YSnfcCardReader.NFCardReader;

/**
 *授权连接实现类
 *
 **/
public class VelteFenSEImpl implements VelteFenSE {
    private NFCardReader nfcReadCardAPI;

    /**
     * Both factory methods return this same object, so NFC and Bluetooth setups share its context,
     * app ID and cached SE ID.
     */
    private static VelteFenSEImpl eid = new VelteFenSEImpl();

    /**
     * Static, so each factory call overwrites the context and app ID seen by every holder of the
     * instance.
     */
    private static Context context = null;
    private static String appID = null;
    private static String reqID = null;

    /**
     * Set by the last NFCreadCard or BTreadCard call; until one of them has run, getSalt throws a
     * NullPointerException.
     */
    private String mSalt = null;

    /**
     * Hex-decoded SE ID, filled on the first setSEInfo or setBTSEInfo call and kept for the life
     * of the process.
     */
    private static byte[] eidSEID = null;

    private void init(Handler uiHandler, Context mContext) {
        VelteFenSEEntity ese = new VelteFenSEEntity();
        this.nfcReadCardAPI = new NFCardReader(uiHandler, mContext, ese.getIp(), ese.getPort());
    }


    public static VelteFenSE newInstance(Handler uiHandler, Context mContext, String APPID) {
        context = mContext;
        appID = APPID;
        eid.init(uiHandler, mContext);
        return eid;
    }

    /**
     * 启用当前前台activity处理NFC Tag
     *
     * @return EnableSystemNFCMessage
     */
    @Override
    public Boolean EnableSystemNFCMessage() {
        return nfcReadCardAPI.EnableSystemNFCMessage();
    }


    /**
     * 判断是否是NFC
     *
     * @param intent NFC_Intent
     * @return isNFC
     */
    @Override
    public Boolean isNFC(Intent intent) {
        return nfcReadCardAPI.isNFC(intent);
    }


    /**
     * NFC读卡
     *
     * @param intent NFC_Intent
     */
    @Override
    public void NFCreadCard(Intent intent) {
        // A new request ID is generated on every read, so each read gets a different salt; a
        // factory call must have set the context first.
        reqID = VelteFenSEUtil.getReqID(context);
        String salt = appID + reqID;
        nfcReadCardAPI.setsalt(salt);
        this.mSalt = salt;
        this.nfcReadCardAPI.NFCreadCard(intent);
    }


    /**
     * 设置SE终端证书信息
     *
     * @param TerminalCert   SE终端证书
     * @param TerminalPrikey SE终端证书私钥
     */
    @Override
    public void setSEInfo(byte[] TerminalCert, byte[] TerminalPrikey) {
        if (null == eidSEID) {
            eidSEID = VelteFenSEUtil.StringtoBytes(VelteFenSEUtil.getSeid(context));
        }
        // Passes 0 and the fixed CA certificate along with the caller's terminal certificate,
        // private key and the device SE ID.
        this.nfcReadCardAPI.setSEInfo(0, VelteFenSEEntity.CACERT, TerminalCert, TerminalPrikey, eidSEID);
    }


    @Override
    public void DisableSystemNFCMessage() {
        this.nfcReadCardAPI.DisableSystemNFCMessage();
    }

    @Override
    public String getSalt() {
        // Returns characters 7 to 31 of appID + reqID, so the combined salt must be at least 32
        // characters long or substring throws.
        return this.mSalt.substring(7, 32);
    }


    /**
     * 蓝牙读卡接口
     */
    private BluetoothReader BtReadCardAPI;

    public static VelteFenSE newBTInstance(Handler uiHandler, Context mContext, String APPID) {
        context = mContext;
        appID = APPID;
        eid.initBT(uiHandler, mContext);
        return eid;
    }

    private void initBT(Handler uiHandler, Context mContext) {
        VelteFenSEEntity ese = new VelteFenSEEntity();
        this.BtReadCardAPI = new BluetoothReader(uiHandler, mContext, ese.getIp(), ese.getPort());
    }

    /**
     * 设置SE终端证书信息
     *
     * @param TerminalCert   SE终端证书
     * @param TerminalPrikey SE终端证书私钥
     */
    @Override
    public void setBTSEInfo(byte[] TerminalCert, byte[] TerminalPrikey) {
        if (null == eidSEID) {
            eidSEID = VelteFenSEUtil.StringtoBytes(VelteFenSEUtil.getSeid(context));
        }
        this.BtReadCardAPI.setSEInfo(0, VelteFenSEEntity.CACERT, TerminalCert, TerminalPrikey, eidSEID);
    }


    /**
     * 初始化蓝牙智能卡 向设备注册一个蓝牙智能卡
     *
     * @param btmac btmac
     * @return registerBlueCard
     */
    @Override
    public boolean registerBlueCard(String btmac) {
        return this.BtReadCardAPI.registerBlueCard(btmac);
    }


    /**
     * 蓝牙授权连接方法 
     */
    @Override
    public void BTreadCard() {
        // Same salt steps as NFCreadCard, applied to the Bluetooth reader; the NFC reader keeps
        // its earlier salt.
        reqID = VelteFenSEUtil.getReqID(context);
        String salt = appID + reqID;
        BtReadCardAPI.setsalt(salt);
        this.mSalt = salt;
        this.BtReadCardAPI.BTreadCard();
    }


}
