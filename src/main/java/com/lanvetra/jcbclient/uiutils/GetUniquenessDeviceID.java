/*
 * Reads the device identifier from TelephonyManager through a static method; the instance and its
 * context field take no part in it.
 */
package com.lanvetra.jcbclient.uiutils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class GetUniquenessDeviceID {
    private Context context;
    public GetUniquenessDeviceID(Context context) {
        this.context=context;
    }
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The platform requires the phone-state permission for getDeviceId.
        return tm.getDeviceId();
    }
}
