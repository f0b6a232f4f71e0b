/*
 * Runs a handshake between a TCP server and a card reached through CardLink, then relays data
 * through it. Once connected, setupChannel sends the card's hello as an 0x80 packet. The server's
 * 0x81 reply is split and checked by the card in a fixed chain (two certificates, the card's own
 * certificate, a signature, the master key), and the results go back together. The server's 0x86
 * HMAC is then verified, an 0x87 HMAC is returned and a session key is derived before onStatus
 * reports codeOk. Package-private fields are shared with the listener and tasks: sending is a busy
 * flag, and the merge fields reassemble split packets.
 */
package com.rensabex.tfsoft.device;

import android.content.Context;

import com.rensabex.tfsoft.socket.ConnectionState;
import com.rensabex.tfsoft.socket.SocketClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecureChannel {
    
    /**
     * Every status, data and error report goes through this callback without a null check, so it
     * must be set before any traffic.
     */
    ChannelCallback callback;
    
    /**
     * These flags are tested against byte 3 of the server hello in parseHello2.
     */
    private final byte flagRsa = 0x01;
    private final byte flagEcc = 0x02;
    private final byte flagSymmetric = 0x04;

    /**
     * Each mode check requires every bit of the constant to be set, so 0x32 needs bits 0x20, 0x10
     * and 0x02 together.
     */
    private final byte flagMode50 = 0x32;
    private final byte flagMode100 = 0x64;
    private final byte flagMode40 = 0x28;

    private final String codeOk = "200";
    private final String codeRemoteRsaError = "202";
    private final String codeSymmetricError = "203";
    private final String codeSocketConnected = "400";
    private final String codeSocketDisconnected = "401";
    private final String codeNotConnected = "402";
    private final String codeForbidden = "403";
    private final String codeInputIpError = "502";
    private final String codeInputPortError = "503";
    private final String codeSendLengthError = "504";
    private Context context = null;

    /**
     * Set when a client hello or plaintext packet goes out; cleared when a session key or
     * decrypted reply arrives and on several error paths. While it is set, further hello or
     * plaintext sends are dropped.
     */
    boolean sending = false;
    /**
     * Holds the body of the server hello, kept for the card's signing step in clientSign2.
     */
    private byte[] serverCert;
    private byte[] seCert;
    private byte[] clientSignData;
    private byte[] masterKeyData;
    SocketClient socket;
    /**
     * When set, the next socket disconnection calls disconnect() from the listener.
     */
    boolean pendingDisconnect = false;
    /**
     * Reassembly state: with notMerging false, chunks are appended to mergeBuffer until
     * mergeExpectedLength bytes are reached; mergeType 1, 2 or 3 picks the certificate, HMAC or
     * decrypt handler.
     */
    boolean notMerging = true;
    byte[] mergeBuffer;
    int mergeExpectedLength;
    int mergeType = 0;
    CardLink cardLink;


    public SecureChannel(Context context, String ip, int port, int tlsVersion) {
        this.context = context;
        // Port and address are validated before any socket or executor is created, so a bad
        // argument leaves nothing open.
        if (port < 0 || port > 65535) {
            throw new IllegalArgumentException("input socket port error " + codeInputPortError);
        }
        if (!isValidIp(ip)) {
            throw new IllegalArgumentException("input socket ip error " + codeInputIpError);
        }
        cardLink = new CardLink();
        socket = new SocketClient(ip, port);
        socket.getConfig().setTimeout(30000L);
        socket.setReadTimeout(30000);
        socket.setListener(new ConnectionListener(this));
        // The pool is sized to the processor count plus one; the public send and connect methods
        // queue their work here instead of running it on the caller's thread.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
    }

    private ExecutorService executor;

    /**
     * Synchronized with the shutdown in disconnect, so a call made after disconnect gets a fresh
     * pool rather than a shut-down one that rejects tasks.
     */
    private synchronized ExecutorService executor() {
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
        }
        return executor;
    }

    // Reads a length field: short form in one byte, or long form where the low 7 bits give the count of following length bytes
    private int readLength(byte[] raw, int pos) {
        // Example: the bytes 0x82 0x01 0x00 give m=2 and a value of 256, returned as 258 so the
        // count bytes are included; a single 0x10 gives 16.
        if (pos < 0 || pos >= raw.length) {
            throw new IllegalArgumentException("length field out of range");
        }
        long length;
        if ((raw[pos] & 128) == 128) {
            int m = raw[pos] & 127;
            if (pos + m >= raw.length) {
                throw new IllegalArgumentException("length field out of range");
            }
            length = 0;
            for (int k = 0; k < m; k++) {
                length = length * 256 + ByteUtil.toUnsigned(raw[pos + 1 + k]);
                // Checked after each byte so the accumulator cannot grow past the array size,
                // however many count bytes there are.
                if (length > raw.length) {
                    throw new IllegalArgumentException("length value out of range");
                }
            }
            length += m;
        } else {
            length = ByteUtil.toUnsigned(raw[pos]);
        }
        // The result must fit in the bytes from pos to the end, which also keeps the int cast in
        // range.
        if (length > raw.length - pos) {
            throw new IllegalArgumentException("length value out of range");
        }
        return (int) length;
    }

    /**
     * Frames raw as the tag, two length bytes and the data. Tag 0x89 gets the lengthToBytes pair
     * in order, 0xA0 gets it swapped, and any other tag leaves both bytes zero. This method checks
     * neither the socket state nor the busy flag.
     */
    void sendPacket(byte tag, byte[] raw) {
        byte[] payload = new byte[raw.length + 3];
        payload[0] = tag;
        byte[] len = ByteUtil.lengthToBytes(raw.length);
        switch (tag) {
            case (byte) 137:
                payload[1] = len[0];
                payload[2] = len[1];
                break;
            case (byte) 160:
                payload[1] = len[1];
                payload[2] = len[0];
                break;
        }
        System.arraycopy(raw, 0, payload, 3, raw.length);
        Logger2.info("InfoDES", "sendCryptoData() socket send server 89orA0: ");
        socket.send(payload);
    }

    private void parseHello2(byte[] hello ,byte[] tfCert){
        // Byte 3 must carry the RSA or ECC bit, and then the symmetric bit or every bit of one
        // mode value, before the certificates are checked; otherwise code 202 or 203 is reported
        // and the handshake stops.
        if (((hello[3] & flagRsa) == flagRsa) || ((hello[3] & flagEcc) == flagEcc)) {
            if ((hello[3] & flagSymmetric) == flagSymmetric || (hello[3] & flagMode50) == flagMode50 || (hello[3] & flagMode100) == flagMode100 || (hello[3] & flagMode40) == flagMode40) {
                parseCert2(tfCert);
            } else {
                Logger2.error("InfoDES", "parseHello() Remote Error not symmetry error:　" + codeSymmetricError);
                callback.onError("Remote Error not symmetry error", codeSymmetricError);
            }
        } else {
            Logger2.error("InfoDES", "parseHello() Remote Error not RSA、Ecc error:　" + codeRemoteRsaError);
            callback.onError("Remote Error not RSA、Ecc error", codeRemoteRsaError);
        }
    }

    // Appends a further chunk and dispatches once the expected packet length is reached
    void mergeData(byte[] lastData, byte[] nextData, int length) {
        // Example: with 19 bytes buffered, 40 expected and a 21-byte chunk, the result is exactly
        // 40 and is dispatched; a 25-byte chunk would overflow, so the state is reset and the
        // exception reaches the listener's catch.
        byte[] result = new byte[lastData.length + nextData.length];
        System.arraycopy(lastData, 0, result, 0, lastData.length);
        System.arraycopy(nextData, 0, result, lastData.length, nextData.length);
        if (result.length > length) {
            mergeBuffer = null;
            mergeExpectedLength = 0;
            mergeType = 0;
            notMerging = true;
            throw new IllegalArgumentException("merged data exceeds expected length");
        }
        if (result.length == length) {
            mergeBuffer = null;
            mergeExpectedLength = 0;
            dispatchMerged(result);
        } else {
            // Still short: the longer buffer is kept, and mergeType and notMerging stay as they
            // are for the next chunk.
            mergeBuffer = result;
        }
    }

    private boolean isValidIp(String ip) {
        boolean flag = false;
        // Three filters apply: a length of 7 to 15 characters, the dotted pattern found by find(),
        // then exactly four dot-separated parts each parsed within 0..255; a non-numeric part
        // makes parseInt throw and the result false.
        if (ip.length() >= 7 && ip.length() <= 15 && !"".equals(ip)) {
            String rex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
            Pattern pat = Pattern.compile(rex);
            Matcher mat = pat.matcher(ip);
            flag = mat.find();
            if (flag) {
                String[] ips = ip.split("\\.");
                if (ips.length == 4) {
                    try {
                        for (String str : ips) {
                            if (Integer.parseInt(str) < 0 || Integer.parseInt(str) > 255) {
                                flag = false;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        flag = false;
                    }
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    private void dispatchMerged(byte[] merged) {
        // The merge is ended before handling, and mergeType is cleared in each case, so replies
        // triggered by the handler are routed by their first byte again.
        notMerging = true;
        switch (mergeType) {
            case 0:
                break;
            case 1:
                mergeType = 0;
                parseServerCert2(merged);
                break;
            case 2:
                mergeType = 0;
                verifyHmac(merged);
                break;
            case 3:
                mergeType = 0;
                // This is the same 3-byte header strip as the unmerged 0x89 path.
                byte[] b = new byte[merged.length - 3];
                System.arraycopy(merged, 3, b, 0, b.length);
                serverDecrypt2(b);
                break;
            default:
                break;
        }
    }

    private void sendClientHello(byte[] data) {
        // Builds the 0x80 packet from the card's hello and sets sending so the server's reply is
        // awaited; if sending is already set, the hello is dropped without any error.
        byte[] packet = new byte[data.length + 3];
        packet[0] = (byte) 0x80;
        byte[] len = ByteUtil.lengthToBytes(data.length);
        packet[1] = len[0];
        packet[2] = len[1];
        System.arraycopy(data, 0, packet, 3, data.length);
        if (socket != null && socket.getState() == ConnectionState.Connected) {
            if (!sending) {
                sending = true;
                Logger2.info("InfoDES", "clientHello() socket send server 80: ");
                socket.send(packet);
            }
        } else {
            Logger2.error("InfoDES", "clientHello() 远程连接异常: " + codeNotConnected);
            callback.onError("clientHello 远程连接异常", codeNotConnected);
        }
    }

    final void parseServerCert2(byte[] serverCert) {

        // The first block's length comes from little-endian bytes 1 and 2; with 16, the hello
        // takes bytes 0..18 and everything from byte 19 on is the certificate block.
        int serverCertLen = ByteUtil.toUnsigned(serverCert[2]) * 256 + ByteUtil.toUnsigned(serverCert[1]);
        byte[] serverHello = new byte[serverCertLen + 3];
        byte[] tfCert = new byte[serverCert.length - serverCertLen - 3];
        System.arraycopy(serverCert, 0, serverHello, 0, serverCertLen + 3);
        System.arraycopy(serverCert, serverCertLen + 3, tfCert, 0, serverCert.length - serverCertLen - 3);

        // The hello body without its header is stored for clientSign2, which runs later in the
        // chain.
        this.serverCert = new byte[serverHello.length - 3];
        System.arraycopy(serverHello, 3, this.serverCert, 0, serverHello.length - 3);
        Logger2.info("InfoDES", "parseServerCert() 81 data: ");
        Logger2.info("InfoDES", "parseServerCert() 82 data: ");
        parseHello2(serverHello,tfCert);
    }

    private void parseCert2(byte[] tfCert) {
        // The certificate starts at offset 7 with its length at 8. readLength includes any
        // long-form count bytes, so adding 4 covers the bytes at 7 and 8 plus the 2-byte prefix.
        // Example: a length byte of 0x10 gives 20, and 18 bytes from offset 7 follow the prefix.
        int cert1Length = readLength(tfCert, 8) + 4;
        byte[] cert1 = new byte[cert1Length];
        cert1[0] = (byte) 192;
        cert1[1] = 0;
        System.arraycopy(tfCert, 7, cert1, 2, cert1.length - 2);
        Logger2.info("InfoDES", "parseCert() hash server certificate, me send tf: ");
        // Card command 9 receives the first certificate; the chain continues only if the status is
        // "9000".
        byte[] hash = cardLink.transmitData(9, cert1);
        Logger2.info("InfoDES", "parseCert() hash server certificate, tf send me: ");
        String sample = statusOf(hash);
        if (!sample.equals("9000")) {
            Logger2.error("InfoDES", "HASH SERVER CERTIFICATE error；" + sample);
            callback.onError("HASH SERVER CERTIFICATE error", sample);
            return;
        }
        // The second certificate follows a field whose length is read after the first one
        int skipLength = readLength(tfCert, cert1Length + 6);
        int cert2Length = readLength(tfCert, cert1Length + 8 + skipLength) + 4;
        byte[] cert2 = new byte[cert2Length];
        cert2[0] = (byte) 192;
        cert2[1] = 0;
        System.arraycopy(tfCert, cert1Length + 7 + skipLength, cert2, 2, cert2.length - 2);
        Logger2.info("InfoDES", "parseCert() verify server certtificate, me send tf: ");
        // Card command 10 checks the second certificate; on success the card's own certificate is
        // read next.
        byte[] verify = cardLink.transmitData(10, cert2);
        Logger2.info("InfoDES", "parseCert() verify server certtificate, tf send me: ");
        String sample2 = statusOf(verify);
        if (!sample2.equals("9000")) {
            Logger2.error("InfoDES", "VERIFY SERVER CERTIFICATE error: " + sample2);
            callback.onError("VERIFY SERVER CERTIFICATE error", sample2);
            return;
        }
        readSeCert();

    }

    private void getClientHello2() {

        Logger2.info("InfoDES", "getClientHello() get client hello, me send tf: ");
        // Card command 8 returns the hello followed by a 2-byte status, which is stripped before
        // sending.
        byte[] hello = cardLink.transmit(8);
        Logger2.info("InfoDES", "getClientHello() get client hello, tf send me: ");
        String sample = statusOf(hello);
        if (sample.equals("9000")) {
            byte[] clienthello = new byte[hello.length - 2];
            System.arraycopy(hello, 0, clienthello, 0, hello.length - 2);
            if (socket != null && socket.getState() == ConnectionState.Connected) {
                sendClientHello(clienthello);
            } else {
                Logger2.error("InfoDES", "getClientHello() 远程连接关闭: " + codeSocketDisconnected);
                callback.onError("getClientHello 远程连接关闭", codeSocketDisconnected);
            }
        } else {
            Logger2.error("InfoDES", "getClientHello() GET CLIENT HELLO error: " + sample);
            callback.onError("GET CLIENT HELLO error", sample);
        }

    }

    private void clientSign2(byte[] serverCert) {
        Logger2.info("InfoDES", "clientSign() client sign, me send tf: ");
        // Card command 11 signs the stored hello body; the result is framed under 0x84 and kept
        // until exportMasterKey2 sends it.
        byte[] clientSign = cardLink.transmitData(11, serverCert);
        Logger2.info("InfoDES", "clientSign() client sign, tf send me: ");
        String sample = statusOf(clientSign);
        if (sample.equals("9000")) {

            // A size of length+1 holds the 3 header bytes plus length-2 data bytes, which drops
            // the trailing status word.
            clientSignData = new byte[clientSign.length + 1];
            clientSignData[0] = (byte) 0x84;
            byte[] len = ByteUtil.lengthToBytes(clientSign.length - 2);
            clientSignData[1] = len[0];
            clientSignData[2] = len[1];
            System.arraycopy(clientSign, 0, clientSignData, 3, clientSign.length - 2);
            exportMasterKey2();
        } else {
            Logger2.error("InfoDES", "CLIENT SIGN error：" + sample);
            callback.onError("CLIENT SIGN error", sample);

        }
    }

    private void readSeCert() {
        Logger2.info("InfoDES", "readSECert() read SE certificate, me send tf: ");
        // Card command 7 with parameter 0 returns the card's certificate, which is framed under
        // 0x83 in the same way and kept for the combined message.
        byte[] cert = cardLink.transmitParam(7, (byte) 0);
        Logger2.info("InfoDES", "readSECert() read SE certificate, tf send me: ");
        String sample = statusOf(cert);
        if (sample.equals("9000")) {

            seCert = new byte[cert.length + 1];
            seCert[0] = (byte) 0x83;
            byte[] len = ByteUtil.lengthToBytes(cert.length - 2);
            seCert[1] = len[0];
            seCert[2] = len[1];
            System.arraycopy(cert, 0, seCert, 3, cert.length - 2);
            clientSign2(serverCert);
        } else {
            Logger2.error("InfoDES", "READ SE CERTIFICATE error：" + sample);
            callback.onError("READ SE CERTIFICATE error", sample);
        }
    }

    final void verifyHmac(byte[] raw) {

        // Drops the 0x86 header and passes the HMAC to card command 13 with parameter 1; on
        // success the reply HMAC is built.
        byte[] hmac = new byte[raw.length - 3];
        System.arraycopy(raw, 3, hmac, 0, hmac.length);
        Logger2.info("InfoDES", "verHmac() 验证HMAC, me send tf: ");
        byte[] verify = cardLink.transmitDataParam(13, hmac, (byte) 1);
        Logger2.info("InfoDES", "verHmac() 验证HMAC, tf send me: ");
        String sample = statusOf(verify);
        if (sample.equals("9000")) {
            buildHmac2();
        } else {
            Logger2.error("InfoDES", "HMAC verify HMAC value error：" + sample);
            callback.onError("HMAC verify HMAC value error", sample);
        }
    }

    private void exportMasterKey2() {
        Logger2.info("InfoDES", "exportMasterKey() export masterkey, me send tf: ");
        // Card command 12 yields the master key; the 0x83, 0x84 and 0x85 blocks are then
        // concatenated and sent in one write.
        byte[] masterKey = cardLink.transmit(12);
        Logger2.info("InfoDES", "exportMasterKey() export masterkey, tf send me: ");
        String sample = statusOf(masterKey);
        if (sample.equals("9000")) {
            masterKeyData = new byte[masterKey.length + 1];
            masterKeyData[0] = (byte) 0x85;
            byte[] len = ByteUtil.lengthToBytes(masterKey.length - 2);
            masterKeyData[1] = len[0];
            masterKeyData[2] = len[1];
            System.arraycopy(masterKey, 0, masterKeyData, 3, masterKey.length - 2);
            byte[] chunk = new byte[seCert.length + clientSignData.length + masterKeyData.length];
            System.arraycopy(seCert, 0, chunk, 0, seCert.length);
            System.arraycopy(clientSignData, 0, chunk, seCert.length, clientSignData.length);
            System.arraycopy(masterKeyData, 0, chunk, seCert.length + clientSignData.length, masterKeyData.length);
            if (socket != null && socket.getState() == ConnectionState.Connected) {
                Logger2.info("InfoDES", "exportMasterKey() socket send server 838485: ");
                socket.send(chunk);
            } else {
                Logger2.error("InfoDES", "exportMasterKey() 远程连接异常: " + codeNotConnected);
                callback.onError("exportMasterKey 远程连接异常", codeNotConnected);
            }
        } else {
            // Failure here clears the busy flag; after a successful send it stays set until the
            // server's 0x86 reply has been fully handled.
            sending = false;
            Logger2.error("InfoDES", "EXPORT MASTERKEY error：" + sample);
            callback.onError("EXPORT MASTERKEY error", sample);
        }
    }

    final void serverDecrypt2(byte[] raw) {

        Logger2.info("InfoDES", "serverDecrypt() 解密服务器数据, me send tf:");
        // Card command 14 decrypts the payload; both outcomes clear sending, and on success the
        // plaintext without its status word goes to onData.
        byte[] decrypt = cardLink.transmitData(14, raw);
        Logger2.info("InfoDES", "serverDecrypt() 解密服务器数据, tf send me:");
        String sample = statusOf(decrypt);
        if (sample.equals("9000")) {
            byte[] response = new byte[decrypt.length - 2];
            System.arraycopy(decrypt, 0, response, 0, response.length);
            sending = false;
            Logger2.info("InfoDES", "serverDecrypt() 解密服务器数据, onResponse: ");
            callback.onData(response);
        } else {
            sending = false;
            Logger2.error("InfoDES", "decrypt server error: " + sample);
            callback.onError("decrypt server error", sample);
        }
    }

    final String statusOf(byte[] decrypt) {
        // Reads the last two bytes as the card status; a reply shorter than two bytes throws.
        return ByteUtil.statusWord(decrypt[decrypt.length - 2], decrypt[decrypt.length - 1]);
    }

    private void buildHmac2() {

        Logger2.info("InfoDES", "buildHmac() 握手完成产生HMAC, me send tf: ");
        // Card command 13 with parameter 0 produces the client HMAC, which is sent under 0x87; the
        // session key step runs right after the send, without waiting for a server reply.
        byte[] hmac = cardLink.transmitParam(13, (byte) 0);
        Logger2.info("InfoDES", "buildHmac() 握手完成产生HMAC, tf send me: ");
        String sample = statusOf(hmac);
        if (sample.equals("9000")) {
            byte[] encryTmpkey = new byte[hmac.length + 1];
            encryTmpkey[0] = (byte) 0x87;
            byte[] len = ByteUtil.lengthToBytes(hmac.length - 2);
            encryTmpkey[1] = len[0];
            encryTmpkey[2] = len[1];
            System.arraycopy(hmac, 0, encryTmpkey, 3, hmac.length - 2);
            if (socket != null && socket.getState() == ConnectionState.Connected) {
                Logger2.info("InfoDES", "buildHmac() socket send server 87: ");
                socket.send(encryTmpkey);
                produceSessionKey();
            } else {
                Logger2.error("InfoDES", "buildHmac() 远程连接异常: " + codeNotConnected);
                callback.onError("buildHmac 远程连接异常", codeNotConnected);
            }
        } else {
            sending = false;
            Logger2.error("InfoDES", "HMAC generate HMAC value error: " + sample);
            callback.onError("HMAC generate HMAC value error", sample);
        }
    }

    private void produceSessionKey() {

        Logger2.info("InfoDES", "proKey() HMAC算法产生回话秘钥, me send tf: ");
        // Card command 13 with parameter 2 derives the session key; success ends the handshake
        // with onStatus(codeOk).
        byte[] encryTmpkey = cardLink.transmitParam(13, (byte) 2);
        Logger2.info("InfoDES", "proKey() HMAC算法产生回话秘钥, tf send me: ");
        String sample = statusOf(encryTmpkey);
        if (sample.equals("9000")) {
            sending = false;
            callback.onStatus(codeOk);
        } else {
            sending = false;
            Logger2.error("InfoDES", "HMAC produce session key error: " + sample);
            callback.onError("HMAC produce session key error", sample);
        }
    }


    public void start() {
        startSecureSession();
    }

    public void sendCommand(byte v) {
        executor().execute(new ReadInfoTask(this, v));
    }

    /**
     * Ids 1 to 3 send the arguments with card command 6 under parameter 0x20, 0x40 or 0x80, and id
     * 4 uses command 0; the card's reply is discarded and any other id does nothing.
     */
    public void runCardCommand(int id, byte[] arguments) {
        switch (id) {
            case 1:

                cardLink.transmitDataParam(6, arguments, (byte) 0x20);
                break;

            case 2:

                cardLink.transmitDataParam(6, arguments, (byte) 0x40);
                break;

            case 3:

                cardLink.transmitDataParam(6, arguments, (byte) 0x80);
                break;

            case 4:

                cardLink.transmitData(0, arguments);
                break;
            default:
                break;
        }
    }

    public void setCallback(ChannelCallback callback) {
        this.callback = callback;
    }

    public void sendPlaintext(byte[] data) {
        executor().execute(new PlaintextSendTask(this, data));
    }

    public void sendData(final byte[] data, final int length, final int mode) {
        // Only the first length bytes, from 1 to 2000, are copied, so data must hold at least that
        // many or the copy throws; mode 1 queues encryption, mode 2 plaintext, and any other mode
        // drops the data silently.
        if (length < 1 || length > 2000) {
            callback.onError("send data length error", codeSendLengthError);
        } else {
            byte[] chunk = new byte[length];
            System.arraycopy(data, 0, chunk, 0, length);

            if (mode == 1) {
                sendEncrypted(chunk);
            } else if (mode == 2) {
                sendPlaintext(chunk);
            }
        }
    }

    public void reconnect() {
        scheduleReconnect();
    }

    public void sendEncrypted(byte[] data) {
        executor().execute(new DecryptTask(this, data));
    }

    public void disconnect() {
        try {
            // Socket errors are reported but do not prevent the executor shutdown; the lock pairs
            // with executor() so a later send gets a new pool.
            socket.disconnect();
        } catch (Exception e) {
            Logger2.error("InfoDES", "disSDConnect() 断开SD卡连接 failed, SDSC error" + e.getMessage());
            callback.onError("SDSC error", e.getMessage());
        }
        synchronized (this) {
            executor.shutdown();
        }
    }

    public void scheduleReconnect() {
        // ConnectTask pauses, resets the merge state and connects; the handshake then restarts
        // from the listener's onConnected.
        executor().execute(new ConnectTask(this));
    }

    public void startSecureSession() {
        executor().execute(new StartSessionTask(this));
    }

    public void setupChannel() {
        // Checked again because the socket may have dropped before the listener ran; card failures
        // are reported as "SDSC error" instead of propagating out of the listener.
        if (socket.getState() != ConnectionState.Connected) {
            Logger2.error("InfoDES", "setupWay() 建立安全通道, 远程连接关闭: " + codeSocketDisconnected);
            callback.onError("setupWay, 远程连接关闭", codeSocketDisconnected);
            return;
        }
        try {
            Logger2.info("InfoDES", "setupWay() ===>> getClientHello()");
            getClientHello2();
        } catch (Exception e) {
            Logger2.error("InfoDES", "setupWay() 建立安全通道 failed, SDSC error" + e.getMessage());
            callback.onError("SDSC error", e.getMessage());
        }
    }
}
