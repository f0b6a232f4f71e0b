/*
 * Reads delimiter-framed packets from the connected socket for a SocketClient and hands each one
 * to the connection's Android Handler. It loops until the connection drops or the thread is
 * interrupted. Each frame is kept as raw bytes plus a decoded string, wrapped in a Response2 and
 * posted as a ReceiveResponse message, so the handling runs on the Handler's thread rather than
 * here. End of stream or an I/O error disconnects.
 */
package com.rensabex.tfsoft.socket;

import android.os.Message;

import com.rensabex.tfsoft.device.DesLog;
import com.rensabex.tfsoft.socket.message.Response2;
import com.rensabex.tfsoft.socket.message.SocketInputReader;

import java.io.IOException;
import java.nio.charset.Charset;

class ReceiveThread extends Thread {
    final SocketClient client;

    ReceiveThread(SocketClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The reader is created once, before the loop, and reused for every frame.
            SocketInputReader reader = new SocketInputReader(this.client.connection.getSocket().getInputStream());
            while (this.client.connection.isConnected() && !Thread.interrupted()) {
                byte[] recvData = reader.readUntil(this.client.connection.getPacketFormat().getReceiveDelimiter());
                // A null frame ends the loop after disconnecting and is never passed to the
                // handler.
                if (recvData == null) {
                    DesLog.info("socket", "SocketClient ReceiveThread result == null disconnect");
                    this.client.connection.disconnect();
                    return;
                }
                String receiveString;
                try {
                    // If the charset name cannot be resolved, the catch below leaves the string
                    // null but the raw bytes are still delivered.
                    receiveString = new String(recvData, Charset.forName(this.client.connection.getCharsetName()));
                } catch (Exception e) {
                    e.printStackTrace();
                    receiveString = null;
                }
                Response2 response = new Response2(recvData, receiveString);
                DesLog.info("socket", "SocketClient ReceiveThread recvData 接收到ser数据，准备setLastOnResponeTime");
                // Message.obtain reuses a pooled Message; what carries the ReceiveResponse code so
                // the handler can tell this message apart.
                Message msg = Message.obtain();
                msg.what = SocketMessage.ReceiveResponse.getCode();
                msg.obj = response;
                this.client.connection.getHandler().sendMessage(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
            DesLog.info("socket", "SocketClient ReceiveThread try catch disconnect: " + e.getMessage());
            this.client.connection.disconnect();
        }
    }
}
