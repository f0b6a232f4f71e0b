/*
 * Executor task that sends caller bytes under tag 0xA0 only while the socket is connected; if
 * another send is in flight the data is silently dropped, and a missing or closed socket reports
 * code 402.
 */
package com.rensabex.tfsoft.device;

import com.rensabex.tfsoft.socket.ConnectionState;

class PlaintextSendTask implements Runnable {
    PlaintextSendTask(SecureChannel c, byte[] data) {
        channel = c;
        this.data = data;
    }

    private final SecureChannel channel;
    private final byte[] data;

    @Override
    public void run() {
        if ((channel.socket != null) && ( channel.socket.getState() == ConnectionState.Connected)) {
            if (!channel.sending) {
                channel.sending = true;
                channel.sendPacket((byte) 0xa0, data);
            }
        } else {
            Logger2.error("InfoDES", "plaintextEncryption() 远程连接异常: 402");
            channel.callback.onError("plaintextEncryption 远程连接异常", "402");
        }
    }
}
