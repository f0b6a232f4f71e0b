/*
 * Bridges an identity-card reader SDK to React Native over NFC or Bluetooth, and lists nearby
 * Bluetooth devices for JS. For NFC, initNFC builds the reader on the UI thread and posts
 * MESSAGE_VALID_NFCSTART, which enables system NFC dispatch. Each later onNewIntent posts
 * MESSAGE_VALID_NFCBUTTON, which starts a read. For Bluetooth, initBluetooth builds the reader,
 * and getCardInfo with type 2 registers a MAC address and reads. Read outcomes arrive on mHandler,
 * which answers the one-shot mCallback with the salt or with no arguments. The JS-facing Bluetooth
 * scan shares btDataMap, mReceiver and disCallback.
 */
package com.welvevio.grideasylib.core.multitask.react.task;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welvevio.grideasylib.AppContant;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.grideasylib.utils.EIDUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.reactnativelibs.utils.CallJsUtils;
import com.ralmerex.permission.PermissionSteward;
import com.veltefen.sdk.VelteFenSE;
import com.veltefen.sdk.VelteFenSEFactory;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>description: 识别NFC
 */

public class CardNfcModule extends BaseModule {

    /**
     * Codes matched against msg.what in mHandler, the Handler given to the SDK factory. The two
     * MESSAGE_VALID_* values are posted by this module itself.
     */
    public static final int SERVER_CANNOT_CONNECT = 90000001;
    public static final int READ_CARD_START = 10000001;
    public static final int READ_CARD_PROGRESS = 20000002;
    public static final int READ_CARD_SUCCESS = 30000003;
    public static final int READ_CARD_FAILED = 90000009;
    public static final int READ_CARD_RESULT = 30000004;
    public static final int READ_PHOTO_SUCESS = 40000004;
    public static final int MESSAGE_VALID_NFCSTART = 26;
    public static final int MESSAGE_VALID_NFCBUTTON = 16;

    /**
     * Default certificate, used only when preferences hold no "eid_cert" entry.
     */
    private static final String CERT = "MIIC+zCCAqCgAwIBAgIIIKCbHKTfVp0wDAYIKoEcz1UBg3UFADB4MQswCQYDVQQGEwJDTjEPMA0GA1UECAwG5YyX5LqsMQ8wDQYDVQQHDAbljJfkuqwxLTArBgNVBAoMJOmHkeiBlOaxh+mAmuS/oeaBr+aKgOacr+aciemZkOWFrOWPuDEYMBYGA1UEAwwPZUlETElOSyBST09UIENBMCAXDTE3MTExMzExMzYxMloYDzIwNjcwMjI0MTEzNjEyWjBSMQswCQYDVQQGEwJDTjELMAkGA1UECgwCQ0ExCzAJBgNVBAsMAkNBMSkwJwYDVQQDDCAwMDAxMDAwMDAwMDAxMTBCMEQwMDAwMDAwMDAwMDE5OTBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABCg6NYfx7cXvDzm2mrR0CY5/8ELD54nX5iZz3CITgAVyh0agncoAfoFd5Nzk0tPQKRk3Z6MJeGWT1Zu4TjUIWVOjggE0MIIBMDAdBgNVHQ4EFgQU4k8x2fj75cUkPfKmNowwwtqzaZAwgakGA1UdIwSBoTCBnoAUtk79wLXhDbH5Lh2YV7kggfDEvBehfKR6MHgxCzAJBgNVBAYTAkNOMQ8wDQYDVQQIDAbljJfkuqwxDzANBgNVBAcMBuWMl+S6rDEtMCsGA1UECgwk6YeR6IGU5rGH6YCa5L+h5oGv5oqA5pyv5pyJ6ZmQ5YWs5Y+4MRgwFgYDVQQDDA9lSURMSU5LIFJPT1QgQ0GCCGG+mN/Bon1JMFUGA1UdHwROMEwwSqBIoEaBRGh0dHA6Ly8xOTIuMTY4LjEuMjIyOjgwL2NhL2NybC9jcmxEb3dubG9hZEV4dC5kbz9jU2lnbkFsZz1TTTNXaXRoU00yMAwGA1UdEwEB/wQCMAAwDAYIKoEcz1UBg3UFAANHADBEAiAB3D8dQEMehoXUIubAkphODx/0hEt3lgnSz4MfCqa44QIgbeye2Mfw/zlsqMgHpGZvrZocdWpvVOIhEFCaAF18OWU=";
    private static final String PRIKEY = "YOUR_EID_PRIVATE_KEY";
    private static final String CID = "YOUR_EID_CID";

    /**
     * Log tag shared by the Bluetooth and new-intent logging.
     */
    private static final String TAG = "ceshi~~~~~~~~~ ";
    /**
     * Pending JS callback for initNFC or initBluetooth. Each path invokes it once and then clears
     * it, because a React Native callback may be called only once.
     */
    private com.facebook.react.bridge.Callback initNFCCallback;
    private com.facebook.react.bridge.Callback disCallback;
    /**
     * Pending card-read callback set by getCardInfo. It is answered by the Bluetooth path or later
     * by mHandler when an NFC read reports back.
     */
    private com.facebook.react.bridge.Callback mCallback;
    private VelteFenSE eid;
    private Intent inintent;
    long ztime;
    long starttime;
    private String salt = "";
    /**
     * Picture type and name persist between stringToImageFile calls, so a call that omits them
     * reuses the previous values. fileType starts at 3.
     */
    private int fileType = 3;
    private String fileName;
    private boolean isFirstDis;
    /**
     * Found Bluetooth devices keyed by MAC address, so a device seen twice keeps one entry with
     * its latest name.
     */
    private HashMap<String, String> btDataMap;
    private String prikey;
    private String cert;
    private String cid;

    public CardNfcModule(ReactApplicationContext reactContext) {
        super(reactContext);
        //从本地获取数据
        prikey = SharedPreferencesData.getInstance().getString("eid_prikey", PRIKEY);
        cert = SharedPreferencesData.getInstance().getString("eid_cert", CERT);
        cid = SharedPreferencesData.getInstance().getString("eid_cid", CID);
    }

    /**
     * 获取设备是否支持 NFC 以及 Nfc是否开启
     *
     * @param callback 0 未找到NFC设备 1 NFC未开启 2 NFC已开启
     */
    @ReactMethod
    public void hasNfc(com.facebook.react.bridge.Callback callback) {
        // Starts at 0, "no NFC hardware", and stays 0 when there is no activity or no adapter. An
        // adapter that is present but switched off gives 1, and a switched-on adapter gives 2.
        int bRet = 0;
        if (getCurrentActivity() == null) {
            callback.invoke(bRet);
        } else {
            NfcManager manager = (NfcManager) getCurrentActivity().getSystemService(Context.NFC_SERVICE);
            NfcAdapter adapter = manager.getDefaultAdapter();

            if (adapter != null) {
                if (adapter.isEnabled()) {
                    bRet = 2;
                } else {
                    bRet = 1;
                }
            }
            callback.invoke(bRet);
        }
    }

    /**
     * 检测卡片
     */
    @ReactMethod
    public void getCardInfo(ReadableMap options, com.facebook.react.bridge.Callback callback) {
        // The callback is stored for every type, but only type 2 acts here. For any other type it
        // waits for an NFC read reported through mHandler.
        mCallback = callback;
        int type = 0;
        if (options.hasKey("type")) {
            type = options.getInt("type");
        }
        switch (type) {
            case 2://蓝牙手持读卡，无界面
                if (options.hasKey("mac")) {
                    String mac = options.getString("mac");
                    try {
                        // Any failure to register the MAC, or an exception, answers the callback
                        // with no arguments. On success the result arrives later through mHandler.
                        boolean regbt = eid.registerBlueCard(mac);
                        if (regbt) {
                            eid.BTreadCard();
                        } else {
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        invoke();
                    }
                } else {
                    invoke();
                }
                break;
        }
    }

    /**** 初始化蓝牙 ****/
    @ReactMethod
    public void initBluetooth(com.facebook.react.bridge.Callback mCallback) {
        this.initNFCCallback = mCallback;
        initYSBT();
        // The adapter and receivers are set up only once. onHostDestroy nulls mBtAdapter, so the
        // next initBluetooth sets them up again.
        if (mBtAdapter == null) {
            initBluetoothAdapter();
        }
    }

    /**** 初始化NFC卡片 ****/
    @ReactMethod
    public void initNFC(com.facebook.react.bridge.Callback mCallback) {
        this.initNFCCallback = mCallback;
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            // initNfc runs on the UI thread because it builds the NFC reader with the activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initNfc();
                }
            });


        }
    }

    /**
     * Answers a pending read with no arguments, which JS treats as failure or no result, then
     * clears it so a second outcome cannot call it again.
     */
    private void invoke() {
        if (mCallback != null) {
            mCallback.invoke();
            mCallback = null;
        }
    }

    private void initNfc() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            LogUtils.e("eid","initNfc");

            // Without storage permission nothing is built and initNFCCallback stays pending
            // without an answer.
            if (PermissionSteward.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String unAuthMsg = SharedPreferencesData.getInstance().getString("eid_unauthorized", "");
                // An empty stored message means the device is authorised. A non-empty one is
                // passed to JS in place of "授权成功".
                if (StringUtils.isEmpty(unAuthMsg)) {
                    try {
                        eid = VelteFenSEFactory.getVelteFenSEForNfc(mHandler, activity, CID);
                        eid.setSEInfo(EIDUtils.TerminalCert, EIDUtils.TerminalPrikey);
                        // Posting with zero delay runs EnableSystemNFCMessage on the main looper
                        // after this method returns, and its result sets enablenfcs.
                        mHandler.sendEmptyMessageDelayed(MESSAGE_VALID_NFCSTART, 0);

                        if (initNFCCallback != null) {
                            initNFCCallback.invoke("授权成功");
                            initNFCCallback = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (initNFCCallback != null) {
                            // A failed build answers with no arguments, and eid may remain unset,
                            // so later reads fail.
                            initNFCCallback.invoke();
                            initNFCCallback = null;
                        }
                    }
                } else if (initNFCCallback != null) {
                    initNFCCallback.invoke(unAuthMsg);
                    initNFCCallback = null;
                }
            }
        }
    }

    private void initYSBT() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            LogUtils.e("eid","initYSBT");

            // Same authorisation check as initNfc, but without the storage-permission gate and
            // without the NFC-enable step.
            String unAuthMsg = SharedPreferencesData.getInstance().getString("eid_unauthorized", "");
            if (StringUtils.isEmpty(unAuthMsg)) {
                try {
                    eid = VelteFenSEFactory.getVelteFenSEForBluetooth(mHandler, activity, CID);
                    eid.setBTSEInfo(EIDUtils.TerminalCert, EIDUtils.TerminalPrikey);
                    if (initNFCCallback != null) {
                        initNFCCallback.invoke("授权成功");
                        initNFCCallback = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (initNFCCallback != null) {
                        initNFCCallback.invoke();
                        initNFCCallback = null;
                    }
                }

            } else if (initNFCCallback != null) {
                initNFCCallback.invoke(unAuthMsg);
                initNFCCallback = null;
            }
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case READ_CARD_SUCCESS:
                    try {
                        // An empty salt counts as failure. If getSalt throws, JS receives
                        // "EID设备未授权" instead.
                        salt = eid.getSalt();
                        if (!StringUtils.isEmpty(salt)) {
                            if (mCallback != null) {
                                mCallback.invoke(salt);
                                mCallback = null;
                            }
                        } else {
                            invoke();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mCallback != null) {
                            mCallback.invoke("EID设备未授权");
                            mCallback = null;
                        }
                    }
                    break;
                case READ_CARD_FAILED:   // 接收卡片或者蓝牙传递过来的错误
                    invoke();
                    break;
                case SERVER_CANNOT_CONNECT:
                    // A server connection failure is reported to JS the same way as a read
                    // failure.
                    invoke();
                    break;
                case MESSAGE_VALID_NFCBUTTON: {
                    // Reads only if NFC dispatch was enabled at init. Otherwise it fails the
                    // pending read and emits "eIDInitFail" to JS.
                    if (enablenfcs) {
                        eid.NFCreadCard(inintent);

                    } else {
                        invoke();
                        CallJsUtils.callJS(getReactApplicationContext(), "eIDInitFail", null);
                    }
                }
                break;
                case MESSAGE_VALID_NFCSTART: {
                    enablenfcs = eid.EnableSystemNFCMessage();
                    LogUtils.e("eid","    NFC初始化     " + enablenfcs);
                }
                break;
            }
        }
    };
    /**
     * 开启广播接收
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到的广播类型
            String action = intent.getAction();

            // Bonded devices are already in the map from setAda, so only unbonded devices found by
            // the scan are added here.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    setBluetoothData(device);
                }
                Log.e(TAG, device.getName() + "   ~~   " + device.getAddress());
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Answers only a rescan started from JS through doDiscovery. The first scan from
                // initBluetoothAdapter has no disCallback, so it just fills the map.
                if (disCallback != null) {
                    Log.e(TAG, "ACTION_DISCOVERY_FINISHED");
                    disCallback.invoke(toRNMap(btDataMap));
                    disCallback = null;
                }
            }
        }
    };
    private BluetoothAdapter mBtAdapter;
    private boolean enablenfcs;

    @Override
    public void onHostResume() {
        super.onHostResume();
    }

    @Override
    public void onHostPause() {
        super.onHostPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.e(TAG, "onNewIntent   ");
        // Kept in a field because the handler reads the intent later, when MESSAGE_VALID_NFCBUTTON
        // is processed.
        inintent = intent;
        mHandler.sendEmptyMessageDelayed(MESSAGE_VALID_NFCBUTTON, 0);
    }

    @Override
    public void onHostDestroy() {
        super.onHostDestroy();
        // Reset so that the first doDiscovery after setup again returns the cached map.
        isFirstDis = false;
        // 终止蓝牙查找
        if (mBtAdapter != null) {
            mBtAdapter.cancelDiscovery();
            mBtAdapter = null;
        }
        if (eid != null) {
            eid = null;
        }
        // unregisterReceiver throws if the receiver was never registered or if there is no
        // activity. Both cases are swallowed.
        try {
            if (mReceiver != null) {
                getCurrentActivity().unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
        }

    }


    /**
     * Base64字符串转换成图片
     */
    @ReactMethod
    public void stringToImageFile(ReadableMap options, String picStr, com.facebook.react.bridge.Callback callback) {

        //获取图片名字和类型
        if (options.hasKey("fileName")) {
            fileName = options.getString("fileName");
        }
        if (options.hasKey("fileType")) {
            fileType = options.getInt("fileType");
        }
        //对字节数组字符串进行Base64解码并生成图片
        byte[] bytes = EIDUtils.caseToBytes(picStr);

        try {
            File file = null;
            // fileType 3 writes into PHOTO_MENU, and any other value, such as 1, writes into
            // PHOTO_HEAD.
            if (fileType == 3) {
                file = FileUtils.getPhotoFileMenu(AppContant.PHOTO_MENU, fileName);
            } else {
                file = FileUtils.getPhotoFileMenu(AppContant.PHOTO_HEAD, fileName);
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The stream is closed even when the write fails. The exception then reaches the outer
            // catch, which answers with no arguments.
            try {
                fos.write(bytes, 0, bytes.length);
                fos.flush();
            } finally {
                fos.close();
            }
            // On success JS receives the absolute path of the written file.
            callback.invoke(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke();
        }
    }

    /**
     * 获取可用设备
     */
    private void initBluetoothAdapter() {
        btDataMap = new HashMap<>();
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        //注册广播接收
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered twice, once per action, so it gets both device-found and
        // scan-finished broadcasts.
        getCurrentActivity().registerReceiver(mReceiver, filter);
        IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getCurrentActivity().registerReceiver(mReceiver, filter1);
        // On first setup the map is seeded with bonded devices and a scan is started. The
        // doDiscovery setup in setAda then reseeds the map the same way.
        if (!isFirstDis) {
            Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    setBluetoothData(device);
                }
            }
            //设备查找
            doDiscovery();
        }
    }

    /**
     * Copies the address-to-name map into a React Native map for the callback.
     */
    private WritableMap toRNMap(HashMap<String, String> btDataMap) {
        WritableMap map = Arguments.createMap();
        for (Map.Entry<String, String> data : btDataMap.entrySet()) {
            String key = data.getKey();
            String value = data.getValue();
            map.putString(key, value);
        }
        return map;
    }


    private void setBluetoothData(BluetoothDevice device) {
        btDataMap.put(device.getAddress(), device.getName());
    }

    /**
     * 设备查找
     */
    private void doDiscovery() {
        // Any running scan is cancelled first, so the scan restarts from an empty map.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        setAda();
        mBtAdapter.startDiscovery();
    }

    /**
     * 设备重新查找
     */
    @ReactMethod
    public void doDiscovery(ReadableMap options, com.facebook.react.bridge.Callback mCallback) {
        // The first call after setup returns the map as it stands and sets isFirstDis. Every later
        // call, or any call while the map is empty, clears the map and rescans. In that case the
        // answer comes when ACTION_DISCOVERY_FINISHED arrives, or at once if the scan cannot start.
        if (!isFirstDis && btDataMap.size() > 0) {
            Log.e(TAG, "doDiscovery");
            mCallback.invoke(toRNMap(btDataMap));
            isFirstDis = true;
        } else {
            Log.e(TAG, "doDiscovery 重新搜索");
            disCallback = mCallback;
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
            }
            setAda();
            // When the scan cannot start, no finish broadcast will arrive. disCallback is cleared
            // and JS gets the bonded devices at once, so it is never answered twice.
            if (!mBtAdapter.startDiscovery()) {
                disCallback = null;
                mCallback.invoke(toRNMap(btDataMap));
            }
        }

    }

    private void setAda() {
        // Drops the previous scan's results, then reseeds the map with bonded devices, so a rescan
        // always lists the paired devices.
        btDataMap.clear();
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                setBluetoothData(device);
            }
        }
    }

}
