package com.qz.trader.utils;

import org.xutils.common.util.MD5;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class ToolUtils {

    public static String md5(String str) {
        return MD5.md5(str);
    }

    /**
     * The device's own IPv4 address on its active network (no outside service is asked), or ""
     * when it has none.
     */
    public static String getNetIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no readable interface
        }
        return "";
    }

    public static String getCurrencyName(String currencyID) {
        if ("CNY".equalsIgnoreCase(currencyID)) {
            return "人民币";
        } else if ("USD".equalsIgnoreCase(currencyID)) {
            return "美元";
        } else if ("HKD".equalsIgnoreCase(currencyID)) {
            return "港币";
        }
        return currencyID;
    }
}
