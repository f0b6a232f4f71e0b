/*
 * Builds command frames for a secure element and passes them to the native JNIUtil.appSE bridge,
 * returning its reply bytes unchanged. Every public method fills a 5-byte header: a class byte
 * (0x7E, or 0x7F for the two key encrypt/decrypt commands), an instruction byte, two parameter
 * bytes and a length byte. Commands that carry data append it after the header with addAll.
 * transmitEx then copies out exactly the bytes to send. The class keeps no fields, so calls share
 * no state here, and any required order of commands is not enforced by this code.
 */
package com.rensabex.tfsoft;

/**
 * With no fields, each call starts from a fresh local buffer and one call cannot affect the next
 * through this object.
 */
public class SEDeviceSoft {


    /**
     *写入各种数据，包括证书、密钥、文件 写入证书时，其中密钥索引值代表各种证书的写入。
     *
     * */
    public byte[] setData(byte[] inputData) {
        // The 4096-byte buffer only holds the header: addAll replaces it with an array of exactly
        // 5 plus the payload length, so payloads are not capped at 4096 bytes.
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x98;    // INS
        bCommand[2] = (byte) 0x01;    // KeyType
        bCommand[3] = (byte) 0x00;    // KeyIndex
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc
        // After addAll, bCommand.length equals 5 + inputData.length, so passing it below sends
        // header and data; a null inputData throws NullPointerException inside addAll.
        bCommand = addAll(bCommand, inputData, 5);

        bOutData = transmitEx(bCommand, bCommand.length);

        return bOutData;
    }

    /**
     * 获取安全通道协商之后的MK1
     */
    public byte[] getSM2Key() {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x8E;    // INS
        bCommand[2] = (byte) 0x00;    // KeyType
        bCommand[3] = (byte) 0x00;    // KeyIndex
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        // Header-only command: only the first 5 bytes of the buffer reach the element.
        bOutData = transmitEx(bCommand, 5);

        return bOutData;
    }

    /**
     * 读取用户SM2密钥，并使用安全通道秘钥加密
     */
    public byte[] readSESM2Key() {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x8F;    // INS
        bCommand[2] = (byte) 0x00;    // KeyType
        bCommand[3] = (byte) 0x00;    // KeyIndex
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        bOutData = transmitEx(bCommand, 5);

        return bOutData;
    }

    /**
     * SE内部私钥签名
     *
     * @param inputData  要签名的Hash值
     * @param privateKey 私钥索引
     */
    public byte[] SM2PrivateKeySignature(byte[] inputData, byte privateKey) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x90;    // INS
        bCommand[2] = (byte) 0x00;    // KeyType
        // The caller's key index is placed in the fourth header byte, and the hash follows the
        // header as the payload.
        bCommand[3] = privateKey;    // KeyIndex
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        bCommand = addAll(bCommand, inputData, 5);
        bOutData = transmitEx(bCommand, bCommand.length);
        return bOutData;
    }


    /**
     *公钥验签
     * @param srcBytes 要验签的源文
     * @param singtrueByte     签名值
     * @param publicKey  验证签名的公钥索引
     *
     * @return 执行结果
     */
    public byte[] SM2PublicKeySignature(byte[] srcBytes,byte[] singtrueByte, byte publicKey) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x91;    // INS
        bCommand[2] = (byte) 0x00;    // KeyType
        bCommand[3] = publicKey;    // KeyIndex
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        bCommand = addAll(bCommand, srcBytes, 5);
        // The second append must start after the first payload, so the offset is 5 +
        // srcBytes.length. Example: a 32-byte source and 64-byte signature give 37 bytes, then 101
        // bytes sent.
        bCommand = addAll(bCommand, singtrueByte, 5+srcBytes.length);
        bOutData = transmitEx(bCommand, bCommand.length);
        return bOutData;
    }

    /**
     * 设备状态验证
     * @param keyIndex 密钥索引
     */
    public  byte[] getDeviceStatus(byte keyIndex) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x10;    // INS
        bCommand[2] = (byte) 0x00;    // KeyType
        // The key index is the only variable input; no payload follows the header.
        bCommand[3] =keyIndex;    // KeyIndex
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc


        bOutData = transmitEx(bCommand, 5);
        return bOutData;
    }

    /**
     * 证书添加到SE
     * @param certificateType 证书类型
     * @param certificateValue 证书值
     */
    public byte[] addCertificate (byte certificateType, byte[] certificateValue) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x20;    // INS
        // The certificate type is placed in the third header byte, where the other commands put 0.
        bCommand[2] = certificateType;    // CertType
        bCommand[3] = (byte) 0x00;    // Index
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        bCommand = addAll(bCommand, certificateValue, 5);
        // certificateValue.length + 5 equals the length of the array built by addAll, so the whole
        // certificate is sent.
        bOutData = transmitEx(bCommand, certificateValue.length+5);
        return bOutData;
    }

    /**
     * 输出安全信道协商第一步数据包
     */
    public byte[] getClientHello () {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x25;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) 0x00;    // Index
        // Unlike the other header-only commands, the length byte is set to 0x21 (33) even though
        // only the 5 header bytes are sent.
        bCommand[4] = (byte) 0x21;    // 长度 EX_Lc

        bOutData = transmitEx(bCommand, 5);
        return bOutData;
    }

    /**
     * 服务器证书Hash计算
     * @param ServerCertificate 服务器证书
     */
    public byte[] hashServerCertificate (byte[] ServerCertificate) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x26;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) 0x00;    // Index
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        bCommand = addAll(bCommand, ServerCertificate, 5);
        // Sends header plus the full certificate; the reply is returned as-is.
        bOutData = transmitEx(bCommand, ServerCertificate.length+5);
        return bOutData;
    }
    /**
     * 服务器证书验签
     * @param ServerCertificate 服务器证书
     */
    public byte[] verifyServerCertificate (byte[] ServerCertificate) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x27;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) 0x00;    // Index
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        bCommand = addAll(bCommand, ServerCertificate, 5);
        // Same frame layout as the hash command above, with only the instruction byte changed.
        bOutData = transmitEx(bCommand, ServerCertificate.length+5);
        return bOutData;
    }
    /**
     * 使用客户端私钥签名
     * @param sha2Data 需要签名的数据
     */
    public byte[] clientSign(byte[] sha2Data) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x28;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) 0x00;    // Index
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        bCommand = addAll(bCommand, sha2Data, 5);
        // The data is sent as given; no hashing or length check happens in this method.
        bOutData = transmitEx(bCommand, sha2Data.length+5);
        return bOutData;
    }
    /**
     * 导出安全信道协商出来的主密钥
     */
    public byte[] exportMasterKey() {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x29;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) 0x00;    // Index
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        // Header-only request; the reply is passed back unchanged.
        bOutData = transmitEx(bCommand, 5);
        return bOutData;

    }

    /**
     *
     * @param ins 指令INS
     * @param pData 数据体（可为空）
     */
    public byte[] serverCommandList(byte ins, byte[] pData) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        // The caller chooses the instruction byte, so this one method can issue any command that
        // uses class byte 0x7E and zero parameters.
        bCommand[1] = (byte) ins;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) 0x00;    // Index
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc
        // A null body sends the 5-byte header alone; an empty array sends the same 5 bytes via
        // addAll.
        if (pData == null) {
            bOutData = transmitEx(bCommand, 5);
        } else {
            bCommand = addAll(bCommand, pData, 5);
            bOutData = transmitEx(bCommand, pData.length+5);
        }

        return bOutData;
    }

    /**
     * 密钥密文解密（使用密钥索引解密）
     * @param cipherData 密文
     */

    public byte[] ciphertextDecryption (byte[] cipherData) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        // This command and plaintextEncryption use class byte 0x7F instead of 0x7E.
        bCommand[0] = (byte) 0x7F;    // CLA
        bCommand[1] = (byte) 0x2B;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) 0x00;    // Index
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        bCommand = addAll(bCommand, cipherData, 5);
        bOutData = transmitEx(bCommand, cipherData.length+5);
        return bOutData;
    }

    /**
     * 密钥明文加密（使用密钥索引明文加密）
     * @param data 明文
     */
    public byte[] plaintextEncryption (byte[] data) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        // Same layout as ciphertextDecryption: header with class 0x7F followed by the plaintext.
        bCommand[0] = (byte) 0x7F;    // CLA
        bCommand[1] = (byte) 0x2C;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) 0x00;    // Index
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        bCommand = addAll(bCommand, data, 5);
        bOutData = transmitEx(bCommand, data.length+5);
        return bOutData;
    }

    /**
     * Hmac算法计算
     * @param keyIndex hmac秘钥索引
     * @param encrypt  合成
     * @param hmacData HMAC
     */
    public byte[] hMac(byte keyIndex,byte encrypt,byte[] hmacData) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x2A;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) keyIndex;    // Index
        // The length byte is 32 only when encrypt is exactly 32; any other value writes 0, so
        // encrypt acts as a two-way switch.
        if (encrypt == 32) {
            bCommand[4] = (byte) encrypt;    // 密文合成传32
        } else {
            bCommand[4] = (byte) 0x00;
        }
        // As in serverCommandList, null data sends only the header instead of failing in addAll.
        if (hmacData==null) {
            bOutData = transmitEx(bCommand, 5);
        } else {
            bCommand = addAll(bCommand, hmacData, 5);
            bOutData = transmitEx(bCommand, hmacData.length+5);
        }
        return bOutData;
    }

    /**
     * 获取公钥证书
     * @param certifcateIndex 证书索引
     */
    public byte[] getCertificate(byte certifcateIndex) {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x23;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) certifcateIndex;    // Index
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        // The certificate index is also passed to the three-argument overload, which ignores it;
        // it reaches the element only through the fourth header byte.
        bOutData = transmitEx(bCommand, 5,certifcateIndex);
        return bOutData;
    }

    /**
     * 安全通道开始文件传输
     */
    public byte[] openFile() {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x30;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) 0x00;    // Index
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        // Header-only command with all parameters 0.
        bOutData = transmitEx(bCommand, 5);
        return bOutData;
    }

    /**
     * 通知结束文件传输
     */
    public byte[] closeFile() {
        byte[] bCommand = new byte[4096];
        byte[] bOutData;
        bCommand[0] = (byte) 0x7E;    // CLA
        bCommand[1] = (byte) 0x31;    // INS
        bCommand[2] = (byte) 0x00;    // CertType
        bCommand[3] = (byte) 0x00;    // Index
        bCommand[4] = (byte) 0x00;    // 长度 EX_Lc

        // Same header-only form as openFile, differing only in the instruction byte.
        bOutData = transmitEx(bCommand, 5);
        return bOutData;
    }

    private byte[] transmitEx(byte[] bCommand, int length) {
        // Delegates with a zero index, which the overload does not use.
        return transmitEx(bCommand,length, (byte)0x00);
    }

    // 截取前 length 字节发送给 SE，certificateIndex 未使用
    private byte[] transmitEx(byte[] bCommand, int length, byte certificateIndex) {

        byte[] bOutData;
        // Precondition: 0 <= length <= bCommand.length; a negative length throws
        // NegativeArraySizeException and a larger one makes arraycopy throw
        // IndexOutOfBoundsException.
        byte[] bTemp = new byte[length];

        System.arraycopy(bCommand, 0, bTemp, 0, length);


        // No status or length check happens here; callers receive whatever appSE returns.
        bOutData = JNIUtil.appSE(bTemp);

        return bOutData;
    }

    // 取 bA 的前 nPos 字节，后接 bB 全部内容
    private byte[] addAll(byte[] bA, byte[] bB, int nPos) {
        byte[] bResult;
        // Result size is nPos + bB.length. Example: a 4096-byte bA, nPos 5 and a 32-byte bB give
        // 37 bytes, dropping the unused tail of bA.
        bResult = new byte[bB.length + nPos];
        // nPos must not exceed bA.length, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(bA, 0, bResult, 0, nPos);
        System.arraycopy(bB, 0, bResult, nPos, bB.length);

        return bResult;
    }

}
