/*
 * Maps a network error code to a response the user sees, and reports whether the code was handled.
 * HTTP codes are checked first, then the ordinals of AppConstants.NetworkError values. Any other
 * code returns false.
 */
package com.sysadex.sevennujoom.android.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.dialog.NetworkMessage;

public class NetErrorHandler
{
    
    public static boolean isErrorHandled(Context context, int errCode)
    {
        // Returns false whatever the arguments.
        return false;
    }
    
    public static boolean handleError(Context context, int errCode)
    {
        boolean errorHandled = false;
        if (errCode == 401)
        {
            try
            {
                // Any exception is printed and the code still counts as handled.
                StringUtils.handleUnauthorized(context, false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            errorHandled = true;
        }
        else if (errCode < 600 && errCode > 200)
        {
            // Every code from 201 to 599 except 401 gets the same toast. An enum ordinal inside
            // that range would also land here rather than in its own branch.
            Toast.makeText(context, context.getString(R.string.bussin), Toast.LENGTH_SHORT).show();
            errorHandled = true;
        }
        else if (errCode == AppConstants.NetworkError.no_network.ordinal())
        {
            StringUtils.handleNoNetwork(context);
            errorHandled = true;
        }
        else if (errCode == AppConstants.NetworkError.timeout.ordinal())
        {
            // The context is cast to Activity, so a timeout needs an Activity context. A finishing
            // activity gets no message but the code still counts as handled.
            if (context != null && !((Activity) context).isFinishing())
            {
                NetworkMessage.getInstance(context).showMessage(context.getResources().getString(R.string.nonetwork), AppConstants.NetworkError.timeout.ordinal());
            }
            errorHandled = true;
        }
        return errorHandled;
    }
    
}
