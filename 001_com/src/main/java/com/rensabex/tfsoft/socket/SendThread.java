/*
 * Writes outgoing messages from a blocking queue to the connection's socket, one at a time, on its
 * own thread. Each message supplies raw bytes or, failing that, text encoded with the connection's
 * charset. The packet format's send suffix is appended before the write and flush, and a write
 * failure disconnects and ends the thread.
 */
package com.rensabex.tfsoft.socket;

import com.rensabex.tfsoft.device.DesLog;
import com.rensabex.tfsoft.socket.message.OutgoingMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

class SendThread extends Thread {
    final SocketClient client;
    private LinkedBlockingQueue queue;
    private final Object lock = new Object();

    public SendThread(SocketClient client) {
        this.client = client;
    }

    /**
     * The queue is created on the first call and the same instance is returned afterwards.
     */
    protected LinkedBlockingQueue getQueue() {
        if (this.queue == null) {
            this.queue = new LinkedBlockingQueue();
        }
        return this.queue;
    }

    /**
     * Hands the item to a new SendTask started with no arguments rather than putting it on the
     * queue here.
     */
    public void enqueue(OutgoingMessage item) {
        new SendTask(this, item).execute(new Void[0]);
    }

    @Override
    public void run() {
        super.run();
        while (this.client.connection.isConnected() && !Thread.interrupted()) {
            // An interrupt while waiting in take is caught at the end of this try, and the outer
            // loop re-checks the connection before waiting again.
            try {
                while (true) {
                    // take blocks until an item is available.
                    OutgoingMessage outgoingMessage = (OutgoingMessage) getQueue().take();
                    if (outgoingMessage == null) {
                        break;
                    }
                    byte[] bytes = outgoingMessage.getData();
                    // Data takes priority; text is only encoded when no bytes were supplied.
                    if (bytes == null && outgoingMessage.getText() != null) {
                        try {
                            bytes = outgoingMessage.getText().getBytes(this.client.connection.getCharsetName());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bytes != null) {
                        try {
                            byte[] suffixBytes = this.client.connection.getPacketFormat().getSendSuffix();
                            if (suffixBytes != null) {
                                // Example: a 5-byte payload with a 2-byte suffix becomes a 7-byte
                                // array, and the loop writes the suffix into indexes 5 and 6.
                                bytes = Arrays.copyOf(bytes, bytes.length + suffixBytes.length);
                                for (int i = 0; i < suffixBytes.length; i++) {
                                    bytes[(bytes.length - suffixBytes.length) + i] = suffixBytes[i];
                                }
                            }
                            DesLog.info("SocketClient", "socket send ser");
                            this.client.connection.getSocket().getOutputStream().write(bytes);
                            this.client.connection.getSocket().getOutputStream().flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            this.client.connection.disconnect();
                            return;
                        }
                    }
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
