/*
 * Runs one command-15 exchange with the secure element for a SecureChannel and forwards the reply
 * to the remote peer. It needs a Connected socket and a clear sending flag, then calls cardLink
 * and checks the reply with statusOf; on "9000" the payload goes to sendPacket, and every failure
 * goes to callback.onError.
 */
package com.rensabex.tfsoft.device;

import com.rensabex.tfsoft.socket.ConnectionState;

class DecryptTask implements Runnable {
    final SecureChannel client;
    final byte[] cipherData;

    DecryptTask(SecureChannel client, byte[] cipherData) {
        this.client = client;
        this.cipherData = cipherData;
    }

    @Override
    public void run() {
        // A missing or non-Connected socket reports code "402" without touching the card.
        if (this.client.socket == null || this.client.socket.getConnectionState() != ConnectionState.Connected) {
            DesLog.error("InfoDES", "ciphertextDecryption() 远程连接异常: 402");
            this.client.callback.onError("ciphertextDecryption 远程连接异常", "402");
        } else if (!this.client.sending) {
            // A task that finds the flag already set does nothing at all, not even an error
            // callback.
            this.client.sending = true;
            DesLog.info("InfoDES", "ciphertextDecryption() encryption加密, me send tf:");
            try {
                byte[] codeBuf = this.client.cardLink.execute(15, this.cipherData);
                DesLog.info("InfoDES", "ciphertextDecryption() encryption加密, tf send me:");
                String error = this.client.statusOf(codeBuf);
                // On success the sending flag stays set; only the failure paths below clear it
                // here.
                if (error.equals("9000")) {
                    // The last two bytes hold the status checked above, so a 10-byte reply yields
                    // an 8-byte payload.
                    byte[] rdata = new byte[(codeBuf.length - 2)];
                    System.arraycopy(codeBuf, 0, rdata, 0, rdata.length);
                    this.client.sendPacket((byte) -119, rdata);
                    return;
                }
                this.client.sending = false;
                DesLog.error("InfoDES", "encryption error: " + error);
                this.client.callback.onError("encryption error", error);
            } catch (Exception e) {
                this.client.sending = false;
                DesLog.error("InfoDES", "ciphertextDecryption() 密文解密 failed, SDSC error" + e.getMessage());
                this.client.callback.onError("SDSC error", e.getMessage());
            }
        }
    }
}
