/*
 * Executor task that, after a 300 ms pause, clears the channel's partial-packet merge state and
 * then opens the socket; an interrupt during the pause skips the connect.
 */
package com.rensabex.tfsoft.device;

class ConnectTask implements Runnable {
    ConnectTask(SecureChannel c) {
        channel = c;
    }

    private final SecureChannel channel;

    @Override
    public void run() {
        try {
            Thread.sleep(300);
            channel.notMerging = true;
            channel.mergeExpectedLength = 0;
            channel.mergeBuffer = null;
            channel.mergeType = 0;
            Logger2.info("InfoDES", "connectRemote() ===>> connect()");
            channel.socket.connect();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
