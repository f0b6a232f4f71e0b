/*
 * Socket callbacks that drive the channel's handshake: a connection starts setup, and each
 * received chunk is routed by its first byte to certificate parsing (0x81), HMAC checking (0x86)
 * or decryption (0x89), while 0x88 is reported as a remote error. A chunk shorter than the length
 * its header declares is parked in the channel's merge fields. Later chunks skip the first-byte
 * routing and go to mergeData while notMerging is false, until the packet is complete.
 */
package com.rensabex.tfsoft.device;

import com.rensabex.tfsoft.socket.SocketCallback;
import com.rensabex.tfsoft.socket.SocketClient;
import com.rensabex.tfsoft.socket.message.Response2;

class ConnectionListener implements SocketCallback {
    ConnectionListener(SecureChannel c) {
        channel = c;
    }

    private final SecureChannel channel;

    @Override
    public void onConnected(SocketClient socketClient) {
        // The busy flag is cleared first so the client hello sent from setupChannel is not blocked
        // by a stale send.
        Logger2.info("InfoDES", "socket connection:　400");
        channel.sending = false;
        channel.setupChannel();
    }

    @Override
    public void onResponse2(SocketClient socketClient, Response2 bytes) {
        byte[] response = bytes.getData();
        Logger2.info("InfoDES", "onResponse() revc data: ");
        try {
            // While a merge is open, every chunk is continuation data and its first byte is not
            // inspected; with no merge type set, the chunk is dropped.
            if (!channel.notMerging) {
                if (channel.mergeType != 0) {
                    channel.mergeData(channel.mergeBuffer, response, channel.mergeExpectedLength);
                    Logger2.info("InfoDES", "数据长度不够  mergeDataType: " + channel.mergeType + " isMergeData： ");
                }
                return;
            }
            if (response[0] == (byte) 0x88) {
                Logger2.error("InfoDES", "remote error: " + ByteUtil.bytesToHex(response));
                channel.callback.onError("remote error ", ByteUtil.bytesToHex(response));
                channel.sending = false;
                return;
            }
            if (response[0] == (byte) 0x81) {
                // The length is little-endian in bytes 1 and 2, plus the 3 header bytes; for
                // example, 0x10 0x00 gives 19.
                int length = ByteUtil.toUnsigned(response[2]) * 256 + ByteUtil.toUnsigned(response[1]) + 3;
                // The second block's header starts right after the first, so its length bytes sit
                // at length+1 and length+2; a chunk too short to reach them throws into the catch
                // below.
                int length2 = ByteUtil.toUnsigned(response[(length + 2)]) * 256 + ByteUtil.toUnsigned(response[(length + 1)]) + 3;
                if (length + length2 == response.length) {
                    channel.parseServerCert2(response);
                } else {
                    // Keeps the partial packet and the total expected size; mergeType 1 later
                    // tells dispatchMerged to call parseServerCert2.
                    channel.mergeType = 1;
                    channel.notMerging = false;
                    channel.mergeExpectedLength = (length + length2);
                    channel.mergeBuffer = response;
                    Logger2.info("InfoDES", "数据长度不够 mergeDataType: " + channel.mergeType + " 长度不相等：");
                }
            }else if (response[0] == (byte) 0x86) {
                int length = ByteUtil.toUnsigned(response[2]) * 256 + ByteUtil.toUnsigned(response[1]) + 3;
                if (length == response.length) {
                    channel.verifyHmac(response);
                } else {
                    channel.mergeType = 2;
                    channel.notMerging = false;
                    channel.mergeExpectedLength = (length);
                    channel.mergeBuffer = response;
                    Logger2.info("InfoDES", "数据长度不够 mergeDataType: " + channel.mergeType + " 长度不相等：");
                }
            }else if (response[0] == (byte) 0x89) {
                int length = ByteUtil.toUnsigned(response[2]) * 256 + ByteUtil.toUnsigned(response[1]) + 3;
                if (length == response.length) {
                    // Strips the 3-byte header so that only the payload goes to the card.
                    byte[] b = new byte[response.length - 3];
                    System.arraycopy(response, 3, b, 0, b.length);
                    channel.serverDecrypt2(b);
                } else {
                    channel.mergeType = 3;
                    channel.notMerging = false;
                    channel.mergeExpectedLength = (length);
                    channel.mergeBuffer = response;
                    Logger2.info("InfoDES", "数据长度不够 mergeDataType: " + channel.mergeType + " 长度不相等：");
                }
            }else if (channel.mergeType != 0) {
                channel.mergeData(channel.mergeBuffer, response, channel.mergeExpectedLength);
                Logger2.info("InfoDES", "数据长度不够 mergeDataType: " + channel.mergeType + " 意外数据 isMergeData： ");
            }
        } catch (Exception e) {
            Logger2.error("InfoDES", "SDSC error: " + e.getMessage());
            channel.callback.onError("SDSC error", e.getMessage());
            channel.sending = false;
        }
    }

    @Override
    public void onDisconnected(SocketClient socketClient) {

        channel.callback.onError("socket disConnection", "401");
        Logger2.error("InfoDES", "socket disConnection:　401");
        channel.sending = false;
        // The full teardown, including the executor shutdown, runs here only when a disconnect was
        // requested earlier.
        if (channel.pendingDisconnect) {
            channel.pendingDisconnect = false;
            channel.disconnect();
        }
    }
}
