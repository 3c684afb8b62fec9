/*
 * Returns a random entry from the ip_list string-array resource as the URL, so repeated getUrl
 * calls may target different addresses.
 */
package com.sysadex.sevennujoom.android.request;

import android.content.Context;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.http.HttpRequest;

import java.util.Random;

public class RandomIpRequest extends HttpRequest {
    public static int requestCount = 0;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        Random random = new Random();
        // nextInt(10) gives 0 to 9, so ip_list must hold at least ten entries or the array index
        // throws.
        int index = random.nextInt(10);
        String url = getContext().getResources().getStringArray(R.array.ip_list)[index];
        return url;
    }

    public RandomIpRequest(Context context) {
        super(context);
    }

}
