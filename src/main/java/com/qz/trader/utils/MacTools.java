package com.qz.trader.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * MAC address of the device, read from the network interfaces (wlan0 first), since the Wi-Fi API
 * only answers "02:00:00:00:00:00" on current Android versions; that value is also the answer when
 * no interface has an address.
 */
public class MacTools {
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    public static String getMac(Context context) {
        try {
            String first = null;
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = ni.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                if ("wlan0".equalsIgnoreCase(ni.getName())) {
                    return sb.toString();
                }
                if (first == null) {
                    first = sb.toString();
                }
            }
            if (first != null) {
                return first;
            }
        } catch (Exception e) {
            // no readable interface
        }
        return DEFAULT_MAC;
    }
}
