/*
 * Collects device and package details into static fields that the rest of the app reads.
 * collectPhoneInfo sets the network country code, the device ID and a brand_model string here, and
 * collectPackageInfo sets the version name and the application context in AppConstants. Both
 * methods return at once when the context is null.
 */
package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class DeviceInfo
{
    public static String deviceId = null;
    
    public static String countryIso = null;
    
    public static String deviceModel = null;
    
    public static void collectPhoneInfo(Context context)
    {
        
        if (context == null)
        {
            return;
        }
        // The telephony service is taken from the application instance. The context argument is
        // only checked for null.
        TelephonyManager mTelephonyMgr = (TelephonyManager) MyApplication.getInstance().getSystemService(
                Context.TELEPHONY_SERVICE);
        countryIso = mTelephonyMgr.getNetworkCountryIso();
        // getDeviceId throws SecurityException when the phone-state permission is missing, and
        // deviceId then keeps its earlier value.
        try
        {
            deviceId = mTelephonyMgr.getDeviceId();
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        deviceModel = Build.BRAND + "_" + Build.MODEL;
        
        
    }
    
    public static void collectPackageInfo(Context context)
    {
        if (context == null)
        {
            return;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try
        {
            pi = pm.getPackageInfo(
                    context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (pi != null)
            AppConstants.versionName = pi.versionName;
        // Stored even when the package lookup failed.
        AppConstants.appContext = context.getApplicationContext();
    }
    
}
