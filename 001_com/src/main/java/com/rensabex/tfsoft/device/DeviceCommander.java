/*
 * Maps integer task codes onto SEDeviceSoft calls so callers drive the secure element through one
 * execute entry point. The shorter overloads fill missing arguments with null for arrays and 0 for
 * the info byte. They all funnel into the five-argument form, whose switch picks the device method
 * and which of arg1, arg2 and info it passes on.
 */
package com.rensabex.tfsoft.device;

import com.rensabex.tfsoft.SEDeviceSoft;

public class DeviceCommander {
    public final String codeOne = "300";
    public final String codeThree = "302";
    public final String codeTwo = "301";
    /**
     * Each commander owns its own SEDeviceSoft, created along with the object.
     */
    private SEDeviceSoft device = new SEDeviceSoft();

    public byte[] execute(int task) {
        return execute(task, null);
    }

    public byte[] execute(int task, byte info) {
        return execute(task, null, info);
    }

    public byte[] execute(int task, byte[] arg1) {
        return execute(task, arg1, (byte) 0);
    }

    public byte[] execute(int task, byte[] arg1, byte info) {
        return execute(task, arg1, info, null);
    }

    /**
     * Codes 0 to 15 are handled; any other code returns null, so callers must check before reading
     * the result.
     */
    public byte[] execute(int task, byte[] arg1, byte info, byte[] arg2) {
        switch (task) {
            case 0:
                return this.device.setData(arg1);
            case 1:
                return this.device.getSM2Key();
            case 2:
                return this.device.readSESM2Key();
            case 3:
                return this.device.SM2PrivateKeySignature(arg1, info);
            case 4:
                return this.device.SM2PublicKeySignature(arg1, arg2, info);
            case 5:
                return this.device.getDeviceStatus(info);
            case 6:
                return this.device.addCertificate(info, arg1);
            case 7:
                return this.device.getCertificate(info);
            case 8:
                return this.device.getClientHello();
            case 9:
                return this.device.hashServerCertificate(arg1);
            case 10:
                return this.device.verifyServerCertificate(arg1);
            case 11:
                return this.device.clientSign(arg1);
            case 12:
                return this.device.exportMasterKey();
            case 13:
                // For task 13, info 1 passes 32 as the second hMac argument and every other info
                // value passes 0; info itself is forwarded in both cases.
                switch (info) {
                    case 1:
                        return this.device.hMac(info, (byte) 32, arg1);
                    default:
                        return this.device.hMac(info, (byte) 0, arg1);
                }
            case 14:
                return this.device.ciphertextDecryption(arg1);
            case 15:
                return this.device.plaintextEncryption(arg1);
            default:
                return null;
        }
    }
}
