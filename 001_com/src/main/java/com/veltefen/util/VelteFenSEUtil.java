/*
 * Builds the device identifiers sent with reader requests: a cached SE ID and a per-read request
 * ID, both starting with a manufacturer code from getCS. The device part comes from the IMEI, else
 * the Wi-Fi MAC without colons, else the current time in milliseconds, padded with repeated "fab"
 * to a fixed length. getReqIDTime puts a six-digit hex time stamp into the request ID, and
 * StringtoBytes turns hex strings such as the SE ID into bytes.
 */
package com.veltefen.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.veltefen.entity.VelteFenSEEnum;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 授权服务工具类
 *
 **/

public class VelteFenSEUtil {

    /**
     * Empty means not yet computed; getSeid fills it once and returns the cached value after that.
     */
    private static String seid = "";

    /**
     * 获取缓存的SEID，首次调用时生成
     *
     * @param context context
     * @return seid
     */
    public static String getSeid(Context context) {
        if ("".equals(seid)) {
            seid = getSEID(context);
        }
        return seid;
    }

    /**
     * getCS
     *
     * @return cs
     */
    public static String getCS() {
        String cs = Build.MANUFACTURER;
        String flag;
        // Build.MANUFACTURER must equal an enum name exactly, including case; any other maker
        // falls through to Other.
        if (cs.equals(VelteFenSEEnum.HZRPOS.getName())) {
            flag = VelteFenSEEnum.HZRPOS.getValue();
        } else if (cs.equals(VelteFenSEEnum.WANGPOS.getName())) {
            flag = VelteFenSEEnum.WANGPOS.getValue();
        } else if (cs.equals(VelteFenSEEnum.SHENGTENGPOS.getName())) {
            flag = VelteFenSEEnum.SHENGTENGPOS.getValue();
        } else if (cs.equals(VelteFenSEEnum.LIANDIPOS.getName())) {
            flag = VelteFenSEEnum.LIANDIPOS.getValue();
        } else if (cs.equals(VelteFenSEEnum.SUNMI.getName())) {
            flag = VelteFenSEEnum.SUNMI.getValue();
        } else if (cs.equals(VelteFenSEEnum.SAMSUNG.getName())) {
            flag = VelteFenSEEnum.SAMSUNG.getValue();
        } else if (cs.equals(VelteFenSEEnum.VIVO.getName())) {
            flag = VelteFenSEEnum.VIVO.getValue();
        } else if (cs.equals(VelteFenSEEnum.HUAWEI.getName())) {
            flag = VelteFenSEEnum.HUAWEI.getValue();
        } else if (cs.equals(VelteFenSEEnum.ZTE.getName())) {
            flag = VelteFenSEEnum.ZTE.getValue();
        } else if (cs.equals(VelteFenSEEnum.OPPO.getName())) {
            flag = VelteFenSEEnum.OPPO.getValue();
        } else if (cs.equals(VelteFenSEEnum.LG.getName())) {
            flag = VelteFenSEEnum.LG.getValue();
        } else if (cs.equals(VelteFenSEEnum.HTC.getName())) {
            flag = VelteFenSEEnum.HTC.getValue();
        } else if (cs.equals(VelteFenSEEnum.Coolpad.getName())) {
            flag = VelteFenSEEnum.Coolpad.getValue();
        } else if (cs.equals(VelteFenSEEnum.CMCC.getName())) {
            flag = VelteFenSEEnum.CMCC.getValue();
        } else {
            flag = VelteFenSEEnum.Other.getValue();
        }
        // Each enum value is a binary string, read in base 2 and returned as unpadded lowercase
        // hex, e.g. "1010" gives "a", so the prefix length can vary.
        return Integer.toHexString(Integer.parseInt(flag, 2));
    }


    /**
     * 16进制字符串转字节数组
     *
     * @param data data
     * @return bytes
     */
    public static byte[] StringtoBytes(String data) {
        byte[] getbytes;
        if (data == null || data.equals("")) {
            getbytes = null;
        } else {
            data = data.toUpperCase();
            char[] datachar = data.toCharArray();
            // An odd-length string loses its last character because length / 2 rounds down; for
            // example "1aF0" becomes {0x1A, (byte) 0xF0}.
            getbytes = new byte[data.length() / 2];
            for (int i = 0; i < data.length() / 2; i++) {
                getbytes[i] = (byte) (charToByte(datachar[i * 2]) << 4 | charToByte(datachar[i * 2 + 1]));
            }
        }
        return getbytes;
    }

    /**
     * char字符转换为Byte
     *
     * @param c c
     * @return byte
     */
    private static byte charToByte(char c) {
        // A character outside 0-9 and A-F gives -1 from indexOf.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * reqID
     * <p>
     * 厂商标识(CS)+日期信息(DATA)+设备ID(IMEI/MAC/时间戳)
     * </p>
     *
     * @param context context
     * @return getReqID
     */
    public static String getReqID(Context context) {
        // Layout: manufacturer hex code, six hex digits of half-year seconds, then a 17-character
        // device part when the IMEI or MAC has at most 17 characters.
        return getCS() + getReqIDTime() + bsReqID(context);
    }


    /**
     * dataFun
     * <p>
     * 返回当前的时间分秒
     * </p>
     *
     * @return dataFun
     */
    private static String dataFun() {

        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String dateTime = sdf.format(new Date());
        String xxx[] = dateTime.split(":");
        System.out.println("  dateArray  " + Arrays.toString(xxx));
        // Minute and second are each written as two lowercase hex digits, e.g. 07:45 gives "07" +
        // "2d" = "072d"; values up to 59 always fit in two.
        String mm = Integer.toHexString(Integer.parseInt(xxx[0]));
        String ss = Integer.toHexString(Integer.parseInt(xxx[1]));
        if (mm.length() != 2) {
            mm = "0".concat(mm);
        }
        if (ss.length() != 2) {
            ss = "0".concat(ss);
        }
        return mm.concat(ss);
    }

    /**
     * 生成的设备ID(IMEI/MAC/时间戳)，以fab补齐至17位
     *
     * @param context context
     * @return bsReqID
     */
    private static String bsReqID(Context context) {
        StringBuilder sb = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mac = wm.getConnectionInfo().getMacAddress();
        if (mac != null) mac = mac.replaceAll(":", "");
        String tid = Build.SERIAL;
        // A 15-digit IMEI gets "fa" to reach 17, a 12-character MAC gets "fabfa", and a 13-digit
        // millisecond time gets "fabf". An ID longer than 17 is kept whole, because randomFAB
        // returns an empty string for a negative count.
        if (!"".equals(imei) && imei != null) {
            sb.append(imei).append(randomFAB(17 - imei.length()));
        } else if (!"".equals(mac) && mac != null) {
            sb.append(mac).append(randomFAB(17 - mac.length()));
        } else {
            sb.append(System.currentTimeMillis()).append(randomFAB(4));
        }
        return sb.toString();
    }


    /**
     * 随机生成数位
     *
     * @param num num
     * @return random
     */
    private static String random(int num) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < num; i++) {
            // Each digit is 0 to 9 from a new Random, giving num digits in total.
            sb.append(new Random().nextInt(10));
        }
        return sb.toString();
    }

    /**
     * getSEID
     *
     * @param context context
     * @return getSEID
     */
    public static String getSEID(Context context) {
        return getCS() + bsSEID(context);
    }

    /**
     * bsSEID
     * <p>
     * 设备ID(IMEI/MAC/时间戳)，以fab补齐至30位
     * </p>
     *
     * @param context context
     * @return bsSEID
     */
    private static String bsSEID(Context context) {
        StringBuilder sb = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mac = wm.getConnectionInfo().getMacAddress();
        if (mac != null) mac = mac.replaceAll(":", "");
        String tid = Build.SERIAL;
        if (!"".equals(imei) && imei != null) {
            // A 15-digit IMEI gets "fab" five times to reach 30; the time fallback is 13
            // millisecond digits plus 17 filler characters.
            sb.append(imei).append(randomFAB(30 - imei.length()));
        } else if (!"".equals(mac) && mac != null) {
            sb.append(mac).append(randomFAB(30 - mac.length()));
        } else {
            sb.append(System.currentTimeMillis()).append(randomFAB(17));
        }
        return sb.toString();
    }

    /**
     * 生成指定长度的"fab"重复填充串
     *
     * @param num num
     * @return 填充串
     */
    private static String randomFAB(int num) {
        // Full "fab" groups, then "f" or "fa" for the remainder, so the result has exactly num
        // characters when num is at least 0; e.g. 5 gives "fabfa". Only hex letters are used, so
        // the padding stays convertible by StringtoBytes.
        int d = num / 3;
        int s = num % 3;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < d; i++) {
            sb.append("fab");
        }
        if (s == 1) {
            sb.append("f");
        } else if (s == 2) {
            sb.append("fa");
        } else {
            sb.append("");
        }
        return sb.toString();
    }


    /**
     * dataSSSFun
     * <p>
     * 毫秒
     * </p>
     *
     * @return dataSSSFun
     */
    private static String dataSSSFun() {
        SimpleDateFormat sdf = new SimpleDateFormat("SSS");
        String dateTime = sdf.format(new Date());
        // Milliseconds 0 to 999 as unpadded hex, e.g. 255 gives "ff" and 5 gives "5".
        return Integer.toHexString(Integer.parseInt(dateTime));
    }

    /**
     * 日期信息(DATA)
     * <p>
     * 自当前半年(1月1日或7月1日)起的秒数，半年首日之外再加一天，
     * 以6位十六进制表示
     * </p>
     */
    public static String getReqIDTime() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        int mSecond = c.get(Calendar.SECOND);

        Calendar c1 = Calendar.getInstance();
        int d;
        // Counts from midnight of January 1 or July 1 (month index 0 or 6) in the default time
        // zone.
        if (mMonth < 7) {
            c1.set(mYear, 0, 1, 0, 0, 0);
            // One day of seconds is added except on the half-year's first day, so the second day
            // starts at 172800 and values from 86400 to 172799 never occur.
            d = (int) ((c.getTimeInMillis() - c1.getTimeInMillis()) / 1000 + (24 * 60 * 60));
            if (mMonth == 1 && mDay == 1)
                d = (int) ((c.getTimeInMillis() - c1.getTimeInMillis()) / 1000);
        } else {
            c1.set(mYear, 6, 1, 0, 0, 0);
            d = (int) ((c.getTimeInMillis() - c1.getTimeInMillis()) / 1000 + (24 * 60 * 60));
            if (mMonth == 7 && mDay == 1)
                d = (int) ((c.getTimeInMillis() - c1.getTimeInMillis()) / 1000);
        }
        // Padded to six hex digits; e.g. Jan 2 00:00:10 gives 86410 + 86400 = 172810 = "2a30a",
        // returned as "02a30a". A half year plus the extra day stays below 0xFFFFFF.
        String a = Integer.toHexString(d);
        int len = 6 - a.length();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++)
            b.append("0");
        b.append(a);
        return b.toString();
    }


}
