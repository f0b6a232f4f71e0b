// Stands in for the yishu NFC ID-card reader SDK: reads the card id (NfcAdapter.EXTRA_ID) of the tag intent it is handed
// and answers on the Handler: READ_CARD_START, READ_CARD_PROGRESS (obj 100), READ_CARD_SUCCESS; with no card,
// READ_CARD_FAILED (arg1 NO_CARD). No eID service is here, so the card goes nowhere (address, salt and keys are unused).
package yishu.nfc.YSnfcCardReader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;

public class NFCardReader {

    static final int READ_CARD_START = 10000001;
    static final int READ_CARD_PROGRESS = 20000002;
    static final int READ_CARD_SUCCESS = 30000003;
    static final int READ_CARD_FAILED = 90000009;
    static final int NO_CARD = -1;

    private final Handler handler;
    private final Context context;

    public NFCardReader(Handler handler, Context context, String ip, int port) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Sends tags to the current activity (context) while it is in front; false without NFC on.
     */
    public Boolean EnableSystemNFCMessage() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null || !adapter.isEnabled() || !(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        adapter.enableForegroundDispatch(activity, PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
        return true;
    }

    public void DisableSystemNFCMessage() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter != null && context instanceof Activity) {
            adapter.disableForegroundDispatch((Activity) context);
        }
    }

    public Boolean isNFC(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        return NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action);
    }

    public void setsalt(String salt) {
    }

    public void setSEInfo(int type, byte[] caCert, byte[] terminalCert, byte[] terminalPrikey, byte[] seid) {
    }

    public void NFCreadCard(Intent intent) {
        byte[] card = intent == null ? null : intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (card == null || card.length == 0) {
            handler.obtainMessage(READ_CARD_FAILED, NO_CARD, 0).sendToTarget();
            return;
        }
        handler.obtainMessage(READ_CARD_START).sendToTarget();
        handler.obtainMessage(READ_CARD_PROGRESS, 100).sendToTarget();
        handler.obtainMessage(READ_CARD_SUCCESS).sendToTarget();
    }
}
