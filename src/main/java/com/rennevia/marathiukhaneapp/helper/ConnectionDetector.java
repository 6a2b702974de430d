/*
 * Reports whether any Wi-Fi or mobile network is connected. The constructor stores the Context in
 * a static field that the static check reads, so construct an instance before calling
 * isConnectingToInternet.
 */
package com.rennevia.marathiukhaneapp.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
    private static Context _context;
    private int strength;
    private int mobileStrength = 100;

    public ConnectionDetector(Context context) {
        _context = context;
    }

    public static boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        boolean wifi_status = false;
        boolean mobile_status = false;
        // Type names match ignoring case, and one connected WIFI or MOBILE entry makes the result
        // true.
        for (NetworkInfo info1 : info) {
            if (info1.getTypeName().equalsIgnoreCase("WIFI") && info1.isConnected())
                wifi_status = true;
            if (info1.getTypeName().equalsIgnoreCase("MOBILE") && info1.isConnected())
                mobile_status = true;
        }
        if (wifi_status || mobile_status)
            return true;
        else {

            return false;
        }
    }
}
