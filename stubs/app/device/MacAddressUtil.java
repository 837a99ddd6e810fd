package app.device;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Stand-in for the AnyThink China SDK's MAC address reader for this build: the Wi-Fi interface's
 * hardware address, read from the network interfaces (API 23 and later hide it from WifiManager).
 */
final class MacAddressUtil {

    private MacAddressUtil() {
    }

    /** The wlan0 address as "aa:bb:cc:dd:ee:ff", or "" when there is none. */
    static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] bytes = ni.getHardwareAddress();
                if (bytes == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}
