/*
 * Reads one kind of terminal information from the card for a SecureChannel and reports it through
 * the channel's callback. Unlike DecryptTask it checks neither the socket nor the sending flag,
 * and the payload goes to onResult rather than to the peer.
 */
package com.rensabex.tfsoft.device;

class ReadInfoTask implements Runnable {
    final SecureChannel client;
    final byte infoType;

    ReadInfoTask(SecureChannel client, byte infoType) {
        this.client = client;
        this.infoType = infoType;
    }

    @Override
    public void run() {
        try {
            DesLog.info("InfoDES", "readTerminalnfo() 读取SE信息, me send tf:" + this.infoType);
            byte[] codeBuf = this.client.cardLink.execute(5, this.infoType);
            DesLog.info("InfoDES", "readTerminalnfo() 读取SE信息, tf send me:" + this.infoType);
            String error = this.client.statusOf(codeBuf);
            if (error.equals("9000")) {
                // Drops the two trailing status bytes, leaving only the data for onResult.
                byte[] rdata = new byte[(codeBuf.length - 2)];
                System.arraycopy(codeBuf, 0, rdata, 0, rdata.length);
                this.client.callback.onResult(rdata);
                return;
            }
            DesLog.error("InfoDES", "readTerminalnfo error: " + error);
            this.client.callback.onError("readTerminalnfo error", error);
        } catch (Exception e) {
            // Any exception from the card call or statusOf becomes an "SDSC error" callback
            // carrying the exception message.
            DesLog.error("InfoDES", "readTerminalnfo() 读取SE设备, SDSC error" + this.infoType + " " + e.getMessage());
            this.client.callback.onError("SDSC error", e.getMessage());
        }
    }
}
