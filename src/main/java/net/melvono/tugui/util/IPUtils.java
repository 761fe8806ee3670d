/*
 * Reads the device's Wi-Fi IPv4 address from WifiManager and renders the packed int as dotted
 * text. getIP only delegates to the private reader. If the lookup throws, the reader returns an
 * error message plus the exception text instead of an address.
 */
package net.melvono.tugui.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class IPUtils {
	/**
	 * 获取当前设备的IP
	 */
	private static String getLocalIpAddress(Context context) {
		String ipaddress = "127.0.0.1";
		try {
			
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			int ip = wifiinfo.getIpAddress();
			ipaddress = int2ip(ip);

		} catch (Exception ex) {
			ipaddress = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + ex.getMessage();
		}
		return ipaddress;
	}
	
	
	/*** 
	 * 将int转为IP地址
	 * @param ipInt
	 * @return String
	 */
	private static String int2ip(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}
	
	/**
	 * 获取当前IP地址
	 */
	public static String getIP(Context context) {
		return getLocalIpAddress(context);
	}

}
