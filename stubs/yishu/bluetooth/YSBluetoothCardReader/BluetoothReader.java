// Stands in for the yishu Bluetooth ID-card reader SDK. No reader is here: the card on the reader with address A is the
// setting a run makes, SharedPreferences "YSBluetoothCardReader", key A, value the card id. It answers on the Handler:
// READ_CARD_START, READ_CARD_PROGRESS (obj 100), READ_CARD_SUCCESS; with no card, READ_CARD_FAILED (arg1 NO_CARD).
// No eID service is here, so the card goes nowhere (address, salt and keys are unused).
package yishu.bluetooth.YSBluetoothCardReader;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

public class BluetoothReader {

    static final int READ_CARD_START = 10000001;
    static final int READ_CARD_PROGRESS = 20000002;
    static final int READ_CARD_SUCCESS = 30000003;
    static final int READ_CARD_FAILED = 90000009;
    static final int NO_CARD = -1;

    private final Handler handler;
    private final Context context;
    private String mac;

    public BluetoothReader(Handler handler, Context context, String ip, int port) {
        this.handler = handler;
        this.context = context;
    }

    public void setSEInfo(int type, byte[] caCert, byte[] terminalCert, byte[] terminalPrikey, byte[] seid) {
    }

    /**
     * Takes the reader at this address; false for a malformed address.
     */
    public boolean registerBlueCard(String mac) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        this.mac = mac;
        return true;
    }

    public void setsalt(String salt) {
    }

    public void BTreadCard() {
        String card = mac == null ? null
                : context.getSharedPreferences("YSBluetoothCardReader", Context.MODE_PRIVATE).getString(mac, null);
        if (card == null || card.length() == 0) {
            handler.obtainMessage(READ_CARD_FAILED, NO_CARD, 0).sendToTarget();
            return;
        }
        handler.obtainMessage(READ_CARD_START).sendToTarget();
        handler.obtainMessage(READ_CARD_PROGRESS, 100).sendToTarget();
        handler.obtainMessage(READ_CARD_SUCCESS).sendToTarget();
    }
}
