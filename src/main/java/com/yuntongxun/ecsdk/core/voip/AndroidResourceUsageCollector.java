/*
 * Gathers device resource readings for the VoIP layer: physical memory, the kind of active
 * network, CPU core count and ABI, CPU load, and external storage size. Each public method reads
 * live state from Android system services, Build, Environment, the runtime or /proc/stat on each
 * call, and no state is kept between calls. The integer constants include the codes getNetType
 * returns: NON_NETWORK when there is no active network, WIFI, codes for the carrier APN names, and
 * MOBILE for any other link. The two private helpers scan a byte buffer for a line that starts
 * with a key and read the first number on that line.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidResourceUsageCollector {

    /**
     * Codes returned by getNetType. UNINET through CTNET and LTE are chosen by matching the APN
     * name in the network's extra info.
     */
    public static final int CMNET = 6;
    public static final int CMWAP = 5;
    public static final int CTNET = 8;
    public static final int CTWAP = 7;
    public static final int DEVICEINFO_UNKNOWN = -1;
    public static final int LTE = 10;
    public static final int MOBILE = 9;
    public static final int NET_3G = 4;
    public static final int NON_NETWORK = -1;
    public static final int POLICY_NONE = 0;
    public static final int POLICY_REJECT_METERED_BACKGROUND = 1;
    public static final String SDK_VERSION = "5.4.10";
    public static final int TBACKGROUND_DATA_LIMITED = 2;
    public static final int TBACKGROUND_NOT_LIMITED = 0;
    public static final int TBACKGROUND_PROCESS_LIMITED = 1;
    public static final int TBACKGROUND_WIFI_LIMITED = 3;
    public static final int UNINET = 1;
    public static final int UNIWAP = 2;
    public static final int WAP_3G = 3;
    public static final int WIFI = 0;

    /**
     * Parses the first run of decimal digits found on the current line,
     * starting at the given index. Returns -1 if the line has no digits.
     */
    private static int extractValue(byte[] buffer, int index) {
        // Scanning stops at the newline, so a number is only taken from the line that holds the
        // key. For example, starting at the ':' of "MemTotal:  2048 kB", it skips the spaces,
        // reads 2048 and returns it.
        while (index < buffer.length && buffer[index] != '\n') {
            if (buffer[index] >= 48 && buffer[index] <= 57) {
                int end = index + 1;
                while (end < buffer.length && buffer[end] >= 48 && buffer[end] <= 57) {
                    end++;
                }
                // The deprecated byte-to-char constructor with high byte 0 maps each ASCII digit
                // byte to its char. A digit run too long for an int throws NumberFormatException,
                // which parseFileForValue catches.
                return Integer.parseInt(new String(buffer, 0, index, end - index));
            }
            index++;
        }
        return -1;
    }

    /**
     * Looks for a line starting with the given key in the stream and returns the
     * number that follows it, or -1 if not found or unreadable.
     */
    private static int parseFileForValue(String key, FileInputStream fileInputStream) {
        // Only the first 1024 bytes, from a single read, are examined. A key beyond them is not
        // found and -1 comes back, and a read that returns -1 skips the loop entirely.
        byte[] buffer = new byte[1024];
        try {
            int length = fileInputStream.read(buffer);
            for (int i = 0; i < length; i++) {
                // A key may only match at the start of the buffer or right after a newline, so it
                // is matched as a line prefix.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') {
                        // Step past the newline so that matching starts at the line's first
                        // character.
                        i++;
                    }
                    for (int j = i; j < length; j++) {
                        int offset = j - i;
                        // Byte-to-char comparison assumes an ASCII key; the first mismatch
                        // abandons this line.
                        if (buffer[j] != key.charAt(offset)) {
                            break;
                        }
                        // On the key's last character, the value is parsed from that position. For
                        // key "MemFree:" this is the ':', and extractValue reads the digits after
                        // it.
                        if (offset == key.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
        }
        return -1;
    }

    ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService("connectivity");
    }

    NetworkInfo getNetworkInfo(Context context) {
        // Null when no network is active, which getNetType reports as -1 (NON_NETWORK).
        return getConnectivityManager(context).getActiveNetworkInfo();
    }

    /**
     * @return total and available memory in MB, or null below API 16
     */
    public int[] getMemoryUsage(Context context) {
        int[] usage = new int[2];
        // MemoryInfo.totalMem needs API 16, so older devices get null instead of an array, and
        // callers must check for it.
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
            // Bytes become whole MB by truncating division, e.g. 3221225472 bytes gives 3072.
            // Index 0 holds the total and index 1 the available memory.
            usage[0] = (int) (memoryInfo.totalMem / 1024L / 1024L);
            usage[1] = (int) (memoryInfo.availMem / 1024L / 1024L);
        } else {
            usage = null;
        }
        return usage;
    }

    public int getNetType(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo == null) {
            return -1;
        }
        // Network type 1 yields code 0 (WIFI) before any APN check.
        if (networkInfo.getType() == 1) {
            return 0;
        }
        // On mobile links the extra info carries the APN name. Matching is exact and
        // case-sensitive, so "CMNET" does not match "cmnet" and falls through to MOBILE.
        if (networkInfo.getExtraInfo() != null) {
            if (networkInfo.getExtraInfo().equals("uninet")) {
                return 1;
            }
            if (networkInfo.getExtraInfo().equals("uniwap")) {
                return 2;
            }
            if (networkInfo.getExtraInfo().equals("3gwap")) {
                return 3;
            }
            if (networkInfo.getExtraInfo().equals("3gnet")) {
                return 4;
            }
            if (networkInfo.getExtraInfo().equals("cmwap")) {
                return 5;
            }
            if (networkInfo.getExtraInfo().equals("cmnet")) {
                return 6;
            }
            if (networkInfo.getExtraInfo().equals("ctwap")) {
                return 7;
            }
            if (networkInfo.getExtraInfo().equals("ctnet")) {
                return 8;
            }
            if (networkInfo.getExtraInfo().equals("LTE")) {
                return 10;
            }
        }
        // A mobile link with no extra info, or with an unlisted name, is reported as MOBILE (9).
        return 9;
    }

    public int getCPUCoreNum() {
        return Runtime.getRuntime().availableProcessors();
    }

    public boolean isCpu64() {
        // Only the primary ABI string is checked, so a 64-bit x86 device gives false.
        return Build.CPU_ABI.contains("arm64");
    }

    /**
     * Samples /proc/stat twice and returns the busy share of CPU time between the
     * samples, -1 if it can't be computed, or 0 on read errors.
     */
    public double getCPURateDesc() {
        // Each match is a space followed by digits, so the "cpu" or "cpu0" label is skipped and
        // column 0 is the first time field.
        Pattern pattern = Pattern.compile(" [0-9]+");
        long[] totalTimes = new long[2];
        long[] idleTimes = new long[2];
        int firstPassCpuLines = 0;
        // Each pass reads /proc/stat afresh. Its totals sum every cpu line, the aggregate line and
        // the per-core lines alike.
        for (int pass = 0; pass < 2; pass++) {
            totalTimes[pass] = 0L;
            idleTimes[pass] = 0L;
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/proc/stat"), 8192);
                int cpuLines = 0;
                while (true) {
                    String line = bufferedReader.readLine();
                    // In pass 1, reading stops once as many cpu lines as pass 0 found have been
                    // summed, so both totals cover the same number of lines.
                    if (line == null || pass != 0 && cpuLines >= firstPassCpuLines) {
                        break;
                    }
                    // Only lines starting with "cpu" add to the totals; other lines in the file
                    // are ignored.
                    if (line.toLowerCase().startsWith("cpu")) {
                        cpuLines++;
                        Matcher matcher = pattern.matcher(line);
                        int column = 0;
                        while (matcher.find()) {
                            try {
                                long value = Long.parseLong(matcher.group(0).trim());
                                totalTimes[pass] += value;
                                // the fourth column is the idle time
                                if (column == 3) {
                                    idleTimes[pass] = value + idleTimes[pass];
                                }
                                column++;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The 50 ms pause runs after every line read in pass 0, and firstPassCpuLines
                    // is refreshed each time, ending as pass 0's cpu line count.
                    if (pass == 0) {
                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        firstPassCpuLines = cpuLines;
                    }
                }
            } catch (IOException e) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e1) {
                    }
                }
                // An unreadable /proc/stat yields 0.0, which differs from the -1.0 returned for an
                // unusable pair of samples.
                return 0.0;
            } catch (Throwable th) {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e1) {
                    }
                }
                // Other failures close the reader and then propagate to the caller.
                throw th;
            }
            try {
                bufferedReader.close();
            } catch (IOException e) {
            }
        }
        double rate = -1.0d;
        // Needs two non-zero totals that differ, otherwise -1.0 remains. Example: pass 0 has total
        // 1000 and idle 800, pass 1 has total 1100 and idle 870; busy time grows by 230 - 200 = 30
        // over a total growth of 100, giving a rate of 0.3.
        if (totalTimes[0] > 0L && totalTimes[1] > 0L && totalTimes[0] != totalTimes[1]) {
            rate = 1.0d * (totalTimes[1] - idleTimes[1] - (totalTimes[0] - idleTimes[0])) / (totalTimes[1] - totalTimes[0]);
        }
        return rate;
    }

    /**
     * @return JSON with total and available external storage in whole GB
     */
    public String getSDCardMemory() {
        // Both sizes stay 0 when external storage is not mounted.
        float[] sizes = new float[2];
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            // Block values are held as long before multiplying, so large volumes do not overflow
            // int.
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            // Integer division happens before the float store, so sizes truncate to whole GB; for
            // example, 7.8 GB of blocks reports 7.0.
            sizes[0] = blockCount * blockSize / 1024L / 1024L / 1024L;
            sizes[1] = availableBlocks * blockSize / 1024L / 1024L / 1024L;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("allSdCard", sizes[0]);
            jSONObject.put("availSdCard", sizes[1]);
        } catch (JSONException e) {
        }
        return jSONObject.toString();
    }
}
