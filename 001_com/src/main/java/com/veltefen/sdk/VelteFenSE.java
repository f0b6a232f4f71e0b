package com.veltefen.sdk;

import android.content.Intent;

/**
 * The NFC methods need the NFC factory method and the Bluetooth methods need the Bluetooth one. A
 * single instance can hold both readers.
 */
public interface VelteFenSE {


    /**
     * 启用当前前台activity处理NFC Tag
     *
     * @return EnableSystemNFCMessage
     */
    Boolean EnableSystemNFCMessage();


    /**
     * 判断是否是NFC
     *
     * @param intent NFC_Intent
     * @return isNFC
     */
    Boolean isNFC(Intent intent);


    /**
     * NFC读卡
     *
     * @param intent NFC_Intent
     */
    void NFCreadCard(Intent intent);


    /**
     * 设置SE终端证书信息
     *
     * @param TerminalCert   SE终端证书
     * @param TerminalPrikey SE终端证书私钥
     */
    void setSEInfo(byte[] TerminalCert, byte[] TerminalPrikey);


    /**
     * Counterpart to EnableSystemNFCMessage.
     */
    void DisableSystemNFCMessage();


    /**
     * Returns part of the salt from the latest read. Call it only after NFCreadCard or BTreadCard.
     */
    String getSalt();

    /**
     * 设置SE终端证书信息
     *
     * @param TerminalCert   SE终端证书
     * @param TerminalPrikey SE终端证书私钥
     */
    void setBTSEInfo(byte[] TerminalCert, byte[] TerminalPrikey);


    /**
     * 初始化蓝牙智能卡 向设备注册一个蓝牙智能卡
     *
     * @param btmac btmac
     * @return registerBlueCard
     */
    boolean registerBlueCard(String btmac);


    /**
     * 蓝牙授权连接方法
     */
    void BTreadCard();


}
