/*
 * Static helpers for an SDK: encrypting and decrypting strings with a keyed stream cipher, signing
 * request parameters, URL coding, and reading device, network, memory, battery and app details.
 * encodeAuthCode and decodeAuthCode both go through applyAuthCode, which derives keys with md5 and
 * cuts strings with safeSubstring. rc4Crypt uses the 128-entry state from initSBox and
 * toUnsignedInt. resolveDeviceId tries getDeviceId, then the OAID, then getAndroidId, then
 * buildDeviceUuid, and stores the result in PreferenceUtil under "DEVICE_ID". getStoredDeviceId
 * reads that stored value first, so a device ID is worked out once and then reused.
 */
package com.bradalix.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;

import com.bradalix.sdk.SDKHelper;
import com.bradalix.sdk.commom.Constants;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public class AppUtil {

    /**
     * Chooses which branch applyAuthCode takes: Decode strips and checks the 4-character random
     * header, and Encode creates one.
     */
    public enum CodeMode {
        Encode, Decode
    }
    private static final String TAG = "AppUtil";
    /**
     * 密钥长度
     */
    private static final int KEY_SIZE = 128;

    /**
     * 获取时区字符串 例如：GMT+08:00
     */
    public static String getTimeZoneString() {
        // getRawOffset leaves out daylight saving, so the string shows the standard offset even in
        // summer. For +5:30 the offset is 19800000 ms, which is 330 minutes, giving hours 5,
        // minutes 30 and "GMT+05:30".
        int offsetMillis = TimeZone.getDefault().getRawOffset();
        // The sign is taken before Math.abs. For -3:30, -210 minutes gives '-', then abs(210)
        // splits into 3 and 30, which gives "GMT-03:30".
        char sign = offsetMillis / (60 * 1000) < 0 ? '-' : '+';
        int hours = Math.abs(offsetMillis / (60 * 1000)) / 60;
        int minutes = Math.abs(offsetMillis / (60 * 1000)) % 60;
        StringBuilder builder = new StringBuilder(9);
        builder.append("GMT");
        builder.append(sign);
        appendNumber(builder, 2, hours);
        builder.append(':');
        appendNumber(builder, 2, minutes);
        return builder.toString();
    }
    /**
     * Left-pads value with zeros up to count digits. A value that already has count or more digits
     * is appended whole, never cut.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * Builds the cipher state for rc4Crypt: first the identity permutation 0..keySize-1, then one
     * swap pass driven by the key bytes. With keySize 128, every entry fits in a positive byte.
     */
    private static byte[] initSBox(byte[] sKey, int keySize) {
        byte[] Sbox = new byte[keySize];
        byte temp;
        int j = 0;
        for (int i = 0; i < keySize; i++) {
            Sbox[i] = (byte) i;
        }
        for (int i = 0; i < keySize; i++) {
            // sKey bytes are added signed. The key passed in is always keyC, which is made only of
            // md5 hex digits, so every byte is positive ASCII and j stays in 0..127.
            j = (j + toUnsignedInt(Sbox[i]) + sKey[i % sKey.length]) % keySize;
            temp = Sbox[i];
            Sbox[i] = Sbox[j];
            Sbox[j] = temp;
        }
        return Sbox;
    }

    /**
     * 以十六进制字符串形式产生md5
     */
    public static String md5(String key) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Each of the 16 digest bytes becomes two
            // lowercase hex digits, and the zero padding below keeps the result at exactly 32
            // characters.
            byte[] md5Digest = md5.digest(key.getBytes());
            for (int i = 0; i < md5Digest.length; i++) {
                String s = Integer.toHexString(md5Digest[i] & 0xFF);
                if (s.length() == 1) {
                    sb.append('0');
                }
                sb.append(s);
            }
        } catch (NoSuchAlgorithmException e) {
        }
        // If MD5 is not available the catch is empty and an empty string is returned. A null key
        // throws NullPointerException, which is not caught here.
        return sb.toString();
    }

    /**
     * 产生指定长度的随机字符串
     */
    public static String randomString(int length) {
        // The alphabet has 35 symbols: the letters without 'i', plus the digits. applyAuthCode
        // uses it for the 4-character random key.
        char[] randomChars = new char[]{
                'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k',
                'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u',
                'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9'
        };
        String randString = "";
        Random rand = new SecureRandom();
        // A length of zero or less skips the loop and returns "".
        for (int i = 0; i < length; i++) {
            randString = randString + randomChars[Math.abs(rand.nextInt(randomChars.length))];
        }
        return randString;
    }

    /**
     * 从指定字符串截取指定字节长度的子字符串，指定长度大于字符串长度，则取到字符串最后
     *
     * @param string     源字符串
     * @param startIndex 截取的起始位置
     * @param length     截取的长度
     * @return 若截取长度小于零或起始位置超过字符串长度，则返回空字符串
     */
    private static String safeSubstring(String string, int startIndex, int length) {
        // Rules by example for "abcdef": (4,-2) counts back from index 4 and gives "cd"; (1,-3)
        // cannot go back 3, so it takes from 0 and gives "a"; (-2,5) shortens the length by 2 and
        // gives "abc"; (-1,-1) gives "".
        if (startIndex >= 0) {
            if (length < 0) {
                length *= -1;
                if (startIndex - length < 0) {
                    length = startIndex;
                    startIndex = 0;
                } else {
                    startIndex = startIndex - length;
                }
            }
            // A start equal to the length is not caught here, but the available length becomes 0
            // below, so it also returns "".
            if (startIndex > string.length()) {
                return "";
            }
        } else {
            if (length < 0) {
                return "";
            } else {
                length += startIndex;
                startIndex = 0;
                if (length <= 0) {
                    return "";
                }
            }
        }
        // Lengths past the end are cut to what remains. This is how substringFrom can pass
        // string.length() as an upper bound.
        int avalibleLength = string.length() - startIndex;
        if (length > avalibleLength) {
            length = avalibleLength;
        }
        string = string.substring(startIndex, startIndex + length);
        return string;
    }

    /**
     * Returns everything from startIndex to the end. The length given is always enough to reach
     * the end.
     */
    private static String substringFrom(String string, int startIndex) {
        return safeSubstring(string, startIndex, string.length());
    }

    /**
     * 加密算法实现主体
     *
     * @param source    源字符串
     * @param key       密钥
     * @param operation 操作模式(加密：CodeMode.Encode，解密：CodeMode.Decode)
     * @param expiry    未使用
     * @return 加密或解密后的数据；解密校验失败返回 "2"，出现异常返回空字符串
     */
    private static String applyAuthCode(String source, String key, CodeMode operation, int expiry) {
        // Any exception inside the try, such as bad Base64, also ends in "", while a failed check
        // on decode returns "2". Callers can tell the two failures apart.
        if (source == null || key == null) {
            return "";
        }

        String result = "";    // 返回值
        try {
            // KEY_SIZE 128 gives 16 for KEY_SIZE/8 and 4 for KEY_SIZE/32. The 32-character hash of
            // the key is split in halves: keyA is the md5 of characters 0-15 and keyB the md5 of
            // characters 16-31.
            String keyHash = md5(key);
            String keyA = md5(safeSubstring(keyHash, 0, KEY_SIZE / 8));    // 参与加密运算的key
            String keyB = md5(safeSubstring(keyHash, KEY_SIZE / 8, KEY_SIZE / 8));
            // On encode a fresh 4-character random key goes out as the plain prefix of the result.
            // On decode the same 4 characters are read back from the front of source, so both
            // sides build the same keyC.
            String randomKey = operation == CodeMode.Decode ? safeSubstring(source, 0, KEY_SIZE / 32) : randomString(KEY_SIZE / 32);
            // keyC is always 64 hex characters: keyA (32) plus md5(keyA + randomKey) (32). Its
            // bytes seed initSBox.
            String keyC = keyA + md5(keyA + randomKey);    // 与随机密钥连接后的密钥

            byte[] cryptBuffer = null;
            if (operation == CodeMode.Decode) {
                // Drops the 4-character random header and Base64-decodes the rest, then decrypts
                // it with the same keystream. Applying rc4Crypt twice with one key gives back the
                // input.
                String noHeadSource = substringFrom(source, KEY_SIZE / 32);
                byte[] cipherBytes = Base64.decode(noHeadSource, Base64.NO_WRAP);
                String temp = new String(rc4Crypt(cipherBytes, keyC));
                // Decrypted layout: 10 filler characters, then a 16-character check, then the
                // text. The check must equal the first 16 hex digits of md5(text + keyB). The
                // filler is skipped and never compared.
                if (safeSubstring(temp, 10, KEY_SIZE / 8).equals(safeSubstring(md5(substringFrom(temp, KEY_SIZE / 8 + 10) + keyB), 0, KEY_SIZE / 8))) {
                    result = substringFrom(temp, KEY_SIZE / 8 + 10);
                } else {
                    // If the check fails, the input is tried again with one and then two '='
                    // added, in case the Base64 padding was removed in transit. Only when all
                    // three tries fail is "2" returned.
                    noHeadSource = substringFrom(source + "=", KEY_SIZE / 32);
                    cipherBytes = Base64.decode(noHeadSource, Base64.NO_WRAP);
                    temp = new String(rc4Crypt(cipherBytes, keyC));
                    if (safeSubstring(temp, 10, KEY_SIZE / 8).equals(safeSubstring(md5(substringFrom(temp, KEY_SIZE / 8 + 10) + keyB), 0, KEY_SIZE / 8))) {
                        result = substringFrom(temp, KEY_SIZE / 8 + 10);
                    } else {
                        noHeadSource = substringFrom(source + "==", KEY_SIZE / 32);
                        cipherBytes = Base64.decode(noHeadSource, Base64.NO_WRAP);
                        temp = new String(rc4Crypt(cipherBytes, keyC));
                        if (safeSubstring(temp, 10, KEY_SIZE / 8).equals(safeSubstring(md5(substringFrom(temp, KEY_SIZE / 8 + 10) + keyB), 0, KEY_SIZE / 8))) {
                            result = substringFrom(temp, KEY_SIZE / 8 + 10);
                        } else {
                            result = "2";
                        }
                    }
                }

            } else {	// Mode is Encode
                // Builds "0000000000" + first 16 of md5(source + keyB) + source. The check covers
                // the plain source, so decode can check it once the text is recovered.
                source = "0000000000" + safeSubstring(md5(source + keyB), 0, KEY_SIZE / 8) + source;
                cryptBuffer = rc4Crypt(source.getBytes("UTF-8"), keyC);
                // Output is the 4 plain random characters followed by NO_WRAP Base64 of the
                // ciphertext. Because of the random key, the same source and key give a different
                // output on each call.
                result = randomKey + Base64.encodeToString(cryptBuffer, Base64.NO_WRAP);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A stream cipher over the 128-entry state from initSBox. Each data byte is XORed with a state
     * value in 0..127, so the same call both encrypts and decrypts. A null input gives null.
     */
    private static byte[] rc4Crypt(byte[] data, String keyAsString) {
        if (data == null || keyAsString == null) {
            return null;
        }
        byte[] result = new byte[data.length];
        byte[] state = initSBox(keyAsString.getBytes(), KEY_SIZE);

        int i = 0, j = 0;
        for (int index = 0; index < data.length; index++) {
            // i and j both wrap at 128. The swap happens before the output index q is computed, so
            // the sequence depends on every earlier byte position.
            i = (i + 1) % state.length;
            j = (j + toUnsignedInt(state[i])) % state.length;
            byte k;
            k = state[i];
            state[i] = state[j];
            state[j] = k;
            int q = (toUnsignedInt(state[i])
                    + toUnsignedInt(state[j]))
                    % state.length;
            result[index] = (byte) (data[index] ^ toUnsignedInt(state[q]));
        }
        return result;
    }

    /**
     * 将字节映射到 0~127 的整数
     */
    public static int toUnsignedInt(byte b) {
        // Keeps the value modulo 128 in 0..127: 5 gives 5, -1 gives 127 and -128 gives 0. All
        // state entries are at most 127, so within the cipher they map to themselves.
        return (b + 128) % 128;
    }

    /**
     * 加密
     */
    public static String encodeAuthCode(String source, String key) {
        return applyAuthCode(source, key, CodeMode.Encode, 0);
    }

    /**
     * 解密
     */
    public static String decodeAuthCode(String source, String key) {
        return applyAuthCode(source, key, CodeMode.Decode, 0);
    }

    /**
     * expiry is passed through, but applyAuthCode never reads it. All three entry points give the
     * same output format.
     */
    public static String encodeAuthCode(String source, String key, int expiry) {
        return applyAuthCode(source, key, CodeMode.Encode, expiry);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                // This one fixed ID value is treated as no ID, so resolveDeviceId goes on to its
                // next source.
                if ("9774d56d682e549c".equals(androidId)) {
                    return "";
                }
            }
            // An empty or null ID from Settings is returned as it is. resolveDeviceId uses
            // TextUtils.isEmpty, which treats both as missing.
            return androidId;
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * 获取手机IMEI
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From API 23 up to API 28 the ID is read only if READ_PHONE_STATE is granted. Below
            // 23 it is read without a check. From 29 on no branch runs and "" is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (telephonyManager != null) {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    }
                    deviceId = telephonyManager.getDeviceId();
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
        }

        return deviceId;
    }
    /**
     * 拼接签名字符串并计算MD5
     */
    public static String signParams(Map<String, Object> params) {
        // 参数名按照字典排序
        return md5(buildSignString(params));
    }
    public static String buildSignString(Map<String, Object> param) {
        // Keys are sorted in natural String order. For {b=2, a=1} the string is "a=1&b=2&"
        // followed by Constants.PRODUCT_KEY. A null value appears as "null", and an empty map
        // gives only the product key.
        List<String> keys = new ArrayList<String>(param.keySet());
        Collections.sort(keys);
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            Object value = param.get(key);
            strBuilder.append(key)
                    .append("=")
                    .append(value)
                    .append("&");
        }
        // The product key is appended after the final '&' and is never itself a map entry.
        // signParams takes the md5 of this whole string.
        strBuilder.append(Constants.PRODUCT_KEY);
        return strBuilder.toString();
    }
    /**
     * 获取手机当前的ImsiId
     */
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        String subscriberId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same API ranges and permission check as getDeviceId; from API 29 it returns "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (telephonyManager != null) {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    }
                    subscriberId = telephonyManager.getSubscriberId();
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (telephonyManager != null) {
                    subscriberId = telephonyManager.getSubscriberId();
                }
            }
        } catch (Exception e) {
        }
        return subscriberId;
    }
    /**
     * 获取手机当前联网方式
     */
    public static String getNetworkType(Context context) {
        // "-" stands for no service, no active or connected network, and any type or subtype not
        // listed below.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "-";
        }

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo == null || !activeNetInfo.isConnected()) {
            return "-";
        }
        // wifi
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }

        // 移动网络
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Subtypes map to "2G", "3G", "4G" (LTE) or "5G" (NR). Any other mobile subtype gives
            // "-".
            switch (activeNetInfo.getSubtype()) {
                // 2G
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                // 3G
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3G";
                // 4G
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "-";
            }
        }
        return "-";
    }
    /**
     * URL编码
     */
    public static String urlEncode(String str) {
        // Null and empty input both give "", so this never passes null to URLEncoder.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String encodeString;
        try {
            // URLEncoder uses form encoding, so a space becomes '+' and "a b&c" becomes "a+b%26c".
            encodeString = URLEncoder.encode(new String(str.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            encodeString = "";
            LOG.e("URLEncoded", "toURLEncoded error:" + e.getMessage());
        }
        return encodeString;
    }
    /**
     * URL解码
     */
    public static String urlDecode(String str) {
        String decodeString;
        try {
            decodeString = URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            // On a decoding error, such as a bad % escape, the input comes back unchanged and the
            // failure is logged.
            decodeString = str;
            LOG.e("URLDecoded", "toURLDecoded error:" + e.getMessage());
        }
        return decodeString;
    }
    /**
     * 获取手机MAC地址
     */

    public static String getMacAddress() {
        try {
            StringBuilder builder = new StringBuilder();
            // eth1 is tried first and wlan0 only when eth1 does not exist. "" means neither
            // interface exists.
            NetworkInterface nif = NetworkInterface.getByName("eth1");
            if (nif == null) {
                nif = NetworkInterface.getByName("wlan0");
            }
            if (nif == null) {
                return "";
            }
            byte[] macAddress = nif.getHardwareAddress();
            for (byte octet : macAddress) {
                // Each byte becomes two uppercase hex digits followed by ':', and the last ':' is
                // removed. For example {0x02, 0xAB} gives "02:AB".
                builder.append(String.format("%02X:", octet));
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including a null hardware address, gives the all-zero string, not "".
        return "00:00:00:00:00:00";
    }
    /**
     * 获取并保存设备号
     */
    public static String resolveDeviceId(Context context) {
        String deviceId = "";
        try {
            // 优先使用IMEI
            deviceId = AppUtil.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = SDKHelper.getOaid();
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = AppUtil.getAndroidId(context);
            }
            if (TextUtils.isEmpty(deviceId)) {
                // 生成设备唯一号
                deviceId = AppUtil.buildDeviceUuid();
            }
        } catch (Exception e) {
            LOG.e(TAG, "resolveDeviceId() Exception");

            // After an exception the IMEI and OAID are not tried again; only the Android ID and
            // the build-based UUID remain.
            deviceId = AppUtil.getAndroidId(context);

            if (TextUtils.isEmpty(deviceId)) {
                // 生成设备唯一号
                deviceId = AppUtil.buildDeviceUuid();
            }
        }
        // Every call overwrites the stored value, so calling this directly replaces what
        // getStoredDeviceId would return.
        PreferenceUtil.getInstance().saveString("DEVICE_ID", deviceId);
        return deviceId;
    }
    /**
     * 获取已保存的设备号，没有时重新获取
     */
    public static String getStoredDeviceId(Context context) {
        // A stored non-empty ID is returned without touching the device. Only an empty entry leads
        // to resolveDeviceId.
        String deviceId = PreferenceUtil.getInstance().getString("DEVICE_ID", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return resolveDeviceId(context);
    }
    /**
     * 获取手机当前的型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    /**
     * 获得手机的当前可用内存大小
     */
    public static String getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "0";
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // availMem is in bytes; Formatter turns it into a readable size string. "0" is returned
        // only when the service is missing.
        am.getMemoryInfo(mi);
        // 当前系统的可用内存
        return Formatter.formatFileSize(context, mi.availMem);
    }
    /**
     * 获得手机的总内存大小
     */
    public static String getTotalMemory(Context context) {
        String path = "/proc/meminfo";
        long totalMem = 0;
        BufferedReader bufferedReader = null;
        try {
            FileReader fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);
            // Only the first line is read, and it is split on whitespace. Token 1 is taken as the
            // total in kB, so a line such as "MemTotal: 3868512 kB" gives 3868512.
            String line = bufferedReader.readLine();
            String[] arr = line.split("\\s+");
            totalMem = Long.valueOf(arr[1]);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The kB value is multiplied by 1024 to get bytes before formatting.
        return Formatter.formatFileSize(context, totalMem * 1024);
    }
    /**
     * 获取手机当前的WIFI接入名称
     */
    public static String getWifiSsid(Context context) {
        String wifiSsid = "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return wifiSsid;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo == null) {
            return wifiSsid;
        }
        // The SSID is returned exactly as WifiInfo gives it. "" comes back only when the manager
        // or the connection info is missing.
        wifiSsid = wifiInfo.getSSID();

        return wifiSsid;
    }
    /**
     * 获取手机剩余的电量
     */
    public static String getBatteryLevel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                // Capacity comes back as a bare number such as "85". The fallback below has a
                // percent sign, so callers may see either form.
                return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "";
            }
        }
        return "50%";
    }
    /**
     * 获取手机当前的应用的版本信息versionName
     */
    public static synchronized String getAppVersionName(Context context) {
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // A missing package or any other exception falls through to "1.0".
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0";
    }
    /**
     * 获取手机当前的应用名
     */
    public static synchronized String getAppName(Context context) {
        int stringId;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            stringId = pi.applicationInfo.labelRes;
            // If labelRes is 0, getString throws. The catch then returns "" rather than a label.
            return context.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 获取手机当前的系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
    /**
     * 通过设备硬件信息，生成UUID
     *
     * @return UUID
     */
    private static String buildDeviceUuid() {
        String serial = "";

        // "Nova" followed by 13 digits, each the length of one build field mod 10. For example,
        // BOARD "msm8998" adds '7'. The string stays the same across calls on the same build.
        String longId = "Nova" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length()
                % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER
                .length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS
                .length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;

        try {
            // SERIAL is read by reflection. A null value or a failed lookup both become "serial",
            // which keeps the UUID stable.
            serial = (String) Build.class.getField("SERIAL").get(null);
            if (serial == null) {
                serial = "serial";
            }
        } catch (Exception e) {
            Log.e(TAG, "buildDeviceUuid Error:" + e.getMessage());
            serial = "serial";
        }

        // Each int hash is widened to long and used as one half of the UUID, so the same inputs
        // always give the same ID.
        return new UUID(longId.hashCode(),
                serial.hashCode()).toString();
    }
    /**
     * 获取当前时间戳（秒）
     */

    public static long getCurrentTimestamp() {
        // Milliseconds divided by 1000 with the remainder dropped, giving whole seconds since the
        // epoch.
        return Calendar.getInstance().getTimeInMillis() / 1000;
    }
}
