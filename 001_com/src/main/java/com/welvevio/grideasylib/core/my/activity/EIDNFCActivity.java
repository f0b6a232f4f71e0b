/*
 * Reads ID cards through one VelteFenSE instance, created by either initNFc or initYSBT; each call
 * replaces the last, so the transport set up most recently is used. For NFC, onNewIntent saves the
 * incoming intent and posts a message, so the read runs on the main looper. For Bluetooth, the
 * user picks a device in DeviceListOneActivity, its address comes back in onActivityResult, and
 * the connect button registers it and starts a read. mHandler is also handed to the SDK, and the
 * progress, success and failure codes it handles are shown in the single TextView.
 */
package com.welvevio.grideasylib.core.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.utils.EIDUtils;
import com.veltefen.sdk.VelteFenSE;
import com.veltefen.sdk.VelteFenSEFactory;

/**
 * Test screen for reading an ID card through the VelteFen SDK, over NFC or a Bluetooth reader.
 * Every result comes back as a message to mHandler.
 */
public class EIDNFCActivity extends AppCompatActivity {

    /**
     * mHandler matches msg.what against these values to choose what to show.
     */
    public static final int MESSAGE_VALID_NFCSTART = 26;
    public static final int MESSAGE_VALID_NFCBUTTON = 16;//验证二代证
    public static final int MESSAGE_VALID_PROCESS = 1001;

    public static final int READ_CARD_START = 10000001; // 读卡开始
    public static final int READ_CARD_PROGRESS = 20000002; // 读取芯片信息进度
    public static final int READ_CARD_FAILED = 90000009; // 读卡失败
    public static final int READ_CARD_SUCCESS = 30000003; // 读卡成功
    public static final int READ_CARD_RESULT = 30000004;
    public static final int SERVER_CANNOT_CONNECT = 90000001; // 服务器连接失败
    public static final int READ_PHOTO_SUCESS = 40000004; // 解码成功


    /**
     * Latest intent from onNewIntent; the NFC read uses it, and onNewIntent stores it before
     * posting the read message.
     */
    private Intent inintent;


    private Button nfcinitbtn;
    private Button btinitbtn;
    private Button smbtn;
    private Button btbtn;

    private TextView tex;

    /**
     * Shared by both transports and by mHandler; initNFc creates it in onCreate, so messages
     * handled later can use it.
     */
    private VelteFenSE eid;


    private static final int SETTING_BT = 22;


    private static final String TAG = "ceshi~~~~~~~~~ ";
    private String salt = "";
    /**
     * starttime is set only when an NFC read starts. READ_CARD_SUCCESS logs ztime − starttime; for
     * example, 1500 and 4200 give 2700 ms.
     */
    long starttime;
    long ztime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eidnfc);


        tex = (TextView) findViewById(R.id.tex);
        nfcinitbtn = (Button) findViewById(R.id.nfcinitbtn);
        btinitbtn = (Button) findViewById(R.id.btinitbtn);
        smbtn = (Button) findViewById(R.id.smbtn);
        btbtn = (Button) findViewById(R.id.btbtn);


        //nfc初始化
        initNFc();

        nfcinitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e(TAG, "  btAdapt ");
                initNFc();
            }
        });

        btinitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from Bluetooth setup is only printed; if the factory call throws,
                // eid keeps its previous instance.
                try {
                    //蓝牙初始化
                    initYSBT();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        smbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索蓝牙
                mHandler.sendEmptyMessageDelayed(BT_READ_SM, 0);
            }
        });

        btbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addressmac is set only after a device is picked through smbtn, so the steps are
                // init, scan, then connect.
                connYSBTDevice(addressmac);
            }
        });
    }

    /**
     * Posts MESSAGE_VALID_NFCSTART before eid is created. This works because the handler runs on
     * the main looper and handles the message only after the current call returns, by which time
     * eid is set.
     */
    private void initNFc() {
        Log.e(TAG, "initNFc   ");
        mHandler.sendEmptyMessageDelayed(MESSAGE_VALID_NFCSTART, 0);
        eid = VelteFenSEFactory.getVelteFenSEForNfc(mHandler, this, "EID_APP_ID_PLACEHOLDER");
        eid.setSEInfo(EIDUtils.TerminalCert, EIDUtils.TerminalPrikey);
    }


    /**
     * 解码Handle
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            Boolean enablenfcs;
            switch (msg.what) {
                case MESSAGE_VALID_NFCSTART:
                    // Shows whether system NFC could be enabled, as true or false.
                    enablenfcs = eid.EnableSystemNFCMessage();
                    tex.setText("    NFC初始化     " + enablenfcs);
                    break;

                case MESSAGE_VALID_NFCBUTTON:
                    //验证二代证
                    Log.e(TAG, "MESSAGE_VALID_NFCBUTTON------");
                    // Any exception from the read is caught and replaced by the prompt to
                    // initialize first.
                    try {
                        starttime = System.currentTimeMillis();
                        VelteFenLog.writeFiles("开始读卡");
                        eid.NFCreadCard(inintent);
                        Log.e(TAG, "MESSAGE_VALID_NFCBUTTON------" + eid.getSalt());
                    } catch (Exception e) {
                        tex.setText("   请先初始化      ");
                        e.printStackTrace();
                    }
                    break;
                case READ_CARD_START:
                    tex.setText("      开始读卡 ");

                    break;
                case READ_CARD_PROGRESS: // 正在读取
                    int progress = (Integer) msg.obj;
                    tex.setText("      正在读卡，请稍候...");
                    break;
                case READ_CARD_SUCCESS: // 读取信息成功
                    ztime = System.currentTimeMillis();
                    tex.setText("      读卡成功        " + eid.getSalt());
                    Log.e(TAG, "READ_CARD_SUCCESS------" + eid.getSalt());
                    VelteFenLog.writeFiles("读卡成功：" + (ztime - starttime) + "毫秒  reqid " + eid.getSalt());
                    break;

                case READ_CARD_FAILED: // 读卡失败
                    // The error code arrives in arg1 and is shown as it is.
                    int error = msg.arg1;
                    tex.setText("   error      " + error);
                    break;
                case SERVER_CANNOT_CONNECT: // 服务器连接失败
                    tex.setText("     没有连接到服务器      ");
                    break;
                //蓝牙相关
                case BT_READ_SM:
                    // Scan request from smbtn, handled on the main looper; if opening the picker
                    // fails, the exception is only printed.
                    Log.e(TAG, "BT_READ_SM------");
                    try {
                        doYSSMbtn();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        Log.e(TAG, "onNewIntent   ");
        inintent = intent;
        mHandler.sendEmptyMessageDelayed(MESSAGE_VALID_NFCBUTTON, 0);

    }


    //*************************************************************************************************************************************
    //************************************************************蓝牙相关************************************************************************
    //*************************************************************************************************************************************
    public static final int BT_READ_SM = 84;

    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    private String addressmac;

    private void initYSBT() {
        eid = VelteFenSEFactory.getVelteFenSEForBluetooth(mHandler, this, "EID_APP_ID_PLACEHOLDER");
        eid.setBTSEInfo(EIDUtils.TerminalCert, EIDUtils.TerminalPrikey);
    }


    /**
     * 扫描蓝牙
     */
    private void doYSSMbtn() {
        // The picked address comes back to onActivityResult under SETTING_BT.
        Intent serverIntent2 = new Intent(this, DeviceListOneActivity.class);
        startActivityForResult(serverIntent2, SETTING_BT);

    }

    private void connYSBTDevice(String address) {

        try {
            // Starts a read only if registering the address returns true; the read's results come
            // back as handler messages.
            Boolean regbt = eid.registerBlueCard(address);
            if (regbt) {
                eid.BTreadCard();
            } else tex.setText("蓝牙连接失败");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_BT) {
            Log.e(TAG, "onActivityResult  " + 2);
            // Only a RESULT_OK pick updates addressmac; a cancelled pick keeps the previous
            // address.
            if (resultCode == Activity.RESULT_OK) {
                String address = data.getStringExtra(EXTRA_DEVICE_ADDRESS);
                addressmac = address;
                Log.e(TAG, "onActivityResult  addressmac=" + addressmac);
            }
        }
    }
}
