/*
 * Reads an ID card through a Bluetooth reader and lists nearby Bluetooth devices for JS. On each
 * host resume it builds the VelteFenSE reader bound to mHandler, registers mReceiver, and, until
 * the first JS scan request has been answered, fills btDataMap and starts a scan. getCardInfo
 * stores its callback in mCallback and starts a read; mHandler resolves it from the reader's
 * messages. The scan methods share btDataMap (address to name) and disCallback, which mReceiver
 * answers when discovery finishes. stringToImageFile writes converted bytes to a photo file and
 * returns its path.
 */
package com.welvevio.grideasylib.core.multitask.react.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.welvevio.grideasylib.AppContant;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.welvevio.grideasylib.core.my.activity.VelteFenLog;
import com.welvevio.grideasylib.utils.EIDUtils;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.veltefen.sdk.VelteFenSE;
import com.veltefen.sdk.VelteFenSEFactory;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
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
 * React module that reads an ID card over Bluetooth through VelteFenSE and lists nearby Bluetooth
 * devices. Read results arrive asynchronously through mHandler.
 */
public class BluetoothModule extends BaseModule {

    private static final String TAG = "BluetoothModule";

    public BluetoothModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    //**************************************************************************************************
    //********************************************生命周期**************************************************
    //**************************************************************************************************

    @Override
    public void onHostResume() {
        super.onHostResume();
        // The reader is built before the adapter setup. Each resume replaces eid and btDataMap,
        // and mVibrator is taken from the activity that is current at that moment.
        initYSBT();
        initBluetoothAdapter();
    }

    @Override
    public void onHostPause() {
        super.onHostPause();
    }

    //**************************************************************************************************
    //************************************************modle定义**********************************************
    //**************************************************************************************************
    private Callback mCallback;


    private BluetoothAdapter mBtAdapter;
    /**
     * Stays false until the first JS doDiscovery call has been answered from the resume scan.
     * While false, each resume starts a scan; onHostDestroy sets it back to false.
     */
    private boolean isFirstDis;
    /**
     * JS callback waiting for a scan to finish; mReceiver invokes it once on
     * ACTION_DISCOVERY_FINISHED and then clears it.
     */
    private Callback disCallback;
    private VelteFenSE eid;
    private String fileName;
    private Intent inintent;
    private Vibrator mVibrator;
    private String salt = "";
    /**
     * When fileType is 3, stringToImageFile writes into AppContant.PHOTO_MENU; any other value
     * makes it write into PHOTO_HEAD. This field and fileName keep their last values across calls
     * when the options omit them.
     */
    private int fileType = 3;
    /**
     * Maps device address to device name, so a device seen twice keeps one entry with its latest
     * name.
     */
    private HashMap<String, String> btDataMap;

    //**************************************************************************************************
    //***********************************************常用参数定义***********************************************
    //**************************************************************************************************

    public static final int MESSAGE_VALID_NFCBUTTON = 0x00000010;
    public static final int SERVER_CANNOT_CONNECT = 90000001; // 服务器无法连接
    public static final int READ_CARD_SUCCESS = 30000003; // 读卡成功
    public static final int READ_CARD_FAILED = 90000009; // 读卡失败

    //**************************************************************************************************
    //********************************************react方法*********************************************
    //**************************************************************************************************

    @ReactMethod
    public void getCardInfo(ReadableMap options, Callback callback) {
        // A new call replaces a callback that has not been answered yet. Only the handler or
        // invoke() answers and clears it.
        mCallback = callback;
        // type defaults to 0, and only type 2 is handled, so any other type stores the callback
        // and returns without answering.
        int type = 0;
        if (options.hasKey("type")) {
            type = options.getInt("type");
        }
        switch (type) {
            case 2://蓝牙模式读取身份证
                if (options.hasKey("mac")) {
                    String mac = options.getString("mac");
                    try {
                        // A false result, an exception, or a missing mac answers JS at once with
                        // no arguments. A true result starts BTreadCard, and the answer comes
                        // later through mHandler.
                        Boolean regbt = eid.registerBlueCard(mac);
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

    //初始化蓝牙读卡SDK
    private void initYSBT() {
        // Passing mHandler makes the reader's messages land in handleMessage below. setBTSEInfo
        // supplies the terminal certificate and key from EIDUtils.
        eid = VelteFenSEFactory.getVelteFenSEForBluetooth(mHandler, getCurrentActivity(), "YOUR_VELTEFEN_APP_ID");
        eid.setBTSEInfo(EIDUtils.TerminalCert, EIDUtils.TerminalPrikey);
        mVibrator = (Vibrator) getCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 回调
     */
    private void invoke() {
        // A call with no arguments is the failure answer. Clearing mCallback afterwards means a
        // request is answered at most once, and later failure messages are dropped.
        if (mCallback != null) {
            mCallback.invoke();
            mCallback = null;
        }
    }

    /**
     * Bound to the main looper, so all reader results are handled on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_VALID_NFCBUTTON:
                    break;
                case SERVER_CANNOT_CONNECT://服务器连不上
                    invoke();
                    break;
                case READ_CARD_SUCCESS:// 读卡成功
                    try {
                        // Success invokes the callback only when the salt is non-empty, and then
                        // clears mCallback. An empty salt sends nothing to JS.
                        salt = eid.getSalt();
                        VelteFenLog.writeFiles("读卡成功：  reqid " + salt);
                        if (!StringUtils.isEmpty(salt)) {
                            mCallback.invoke(salt);
                            mCallback = null;
                            // With repeat -1 the pattern plays once: it waits 1000 ms, then
                            // vibrates for 1000 ms.
                            mVibrator.vibrate(new long[]{1000, 1000, 0, 0}, -1);
                        }
                        LogUtils.e("eid", "MESSAGE_VALID_NFCBUTTON salt = " + salt);
                    } catch (Exception e) {
                        LogUtils.e("eid", "   请先初始化      ");
                        e.printStackTrace();
                        invoke();
                    }
                    break;
                case READ_CARD_FAILED:
                    invoke();
                    break;
            }
        }
    };

    @Override
    public void onHostDestroy() {
        super.onHostDestroy();
        // Teardown resets isFirstDis so the next resume scans again. It also empties the device
        // list, stops any running scan and unregisters mReceiver.
        mVibrator.cancel();
        isFirstDis = false;
        btDataMap.clear();
        if (mBtAdapter != null) {
            mBtAdapter.cancelDiscovery();
        }
        getCurrentActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 将图片字符串转换成图片文件
     */
    @ReactMethod
    public void stringToImageFile(ReadableMap options, String picStr, Callback callback) {
        if (options.hasKey("fileName")) {
            fileName = options.getString("fileName");
        }
        if (options.hasKey("fileType")) {
            fileType = options.getInt("fileType");
        }
        // The bytes from EIDUtils.caseToBytes are written to the file exactly as returned.
        byte[] bytes = EIDUtils.caseToBytes(picStr);
        try {
            // For example, fileType 3 writes into PHOTO_MENU, while fileType 1 writes into
            // PHOTO_HEAD, using the current fileName in either case.
            File file = FileUtils.getPhotoFileMenu(fileType == 3 ? AppContant.PHOTO_MENU : AppContant.PHOTO_HEAD, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            // The inner finally closes the stream even if the write fails. The exception then
            // reaches the outer catch, which answers with no arguments.
            try {
                fos.write(bytes, 0, bytes.length);
                fos.flush();
            } finally {
                fos.close();
            }
            callback.invoke(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke();
        }
    }


    //蓝牙模块

    /**
     * 初始化蓝牙适配器
     */
    private void initBluetoothAdapter() {
        // A new map on every resume drops devices found before the pause.
        btDataMap = new HashMap<>();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver is registered with two filters, and onReceive tells the broadcasts apart by
        // their action.
        getCurrentActivity().registerReceiver(mReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getCurrentActivity().registerReceiver(mReceiver, filter);
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!isFirstDis) {
            Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    setBluetoothData(device);
                }
            }
            doDiscovery();
        }
    }

    /**
     * 将蓝牙设备数据转换成RN的Map
     */
    private WritableMap toRNMap(HashMap<String, String> btDataMap) {
        // Copies each entry into a React map whose keys are device addresses and whose values are
        // names. An empty btDataMap gives an empty map.
        WritableMap map = Arguments.createMap();
        for (Map.Entry<String, String> data : btDataMap.entrySet()) {
            String key = data.getKey();
            String value = data.getValue();
            map.putString(key, value);
        }
        return map;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only unbonded devices are added from scan results, because bonded ones were
                // already put in by setAda. This way a bonded device found in the scan does not
                // overwrite its entry.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    setBluetoothData(device);
                }
                Log.e(TAG, device.getName() + "   ~~   " + device.getAddress());
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // With no pending request the broadcast is ignored, so the resume scan sends
                // nothing to JS by itself.
                if (disCallback != null) {
                    disCallback.invoke(toRNMap(btDataMap));
                    disCallback = null;
                }
            }
        }
    };

    private void setBluetoothData(BluetoothDevice device) {
        // Android can return a null name, which is then stored as the value for that address.
        btDataMap.put(device.getAddress(), device.getName());
    }

    /**
     * 扫描设备
     */
    private void doDiscovery() {
        // A scan already running is cancelled so that startDiscovery begins a fresh one. Its
        // boolean result is not checked here.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        setAda();
        mBtAdapter.startDiscovery();
    }


    @ReactMethod
    public void doDiscovery(ReadableMap options, Callback callback) {
        // The first call with a non-empty map answers at once with the scan started on resume.
        // Later calls, or an empty map, start a new scan and answer on ACTION_DISCOVERY_FINISHED,
        // or at once if the scan cannot start.
        if (!isFirstDis && btDataMap.size() > 0) {
            callback.invoke(toRNMap(btDataMap));
            isFirstDis = true;
        } else {
            // A second request made before the scan finishes replaces the first callback, which is
            // then never answered.
            disCallback = callback;
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
            }
            setAda();
            // When the scan cannot start, disCallback is cleared so a later finished broadcast
            // cannot answer twice. JS then gets only the bonded devices that setAda added.
            if (!mBtAdapter.startDiscovery()) {
                disCallback = null;
                callback.invoke(toRNMap(btDataMap));
            }
        }
    }

    private void setAda() {
        // Resets the list to bonded devices only, so after the scan the map holds bonded devices
        // plus unbonded ones found in this scan.
        btDataMap.clear();
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                setBluetoothData(device);
            }
        }
    }


}
