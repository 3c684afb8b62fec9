/*
 * buildParams copies these before adding common fields. copy rebuilds each inherited map through
 * put and keeps content types, stream names and autoClose flags; stream objects are shared, not
 * duplicated, and a file that throws FileNotFoundException is printed and left out.
 */
package com.sysadex.sevennujoom.android.http;

import java.io.FileNotFoundException;

/**
 * Adds a typed read and a deep copy to the inherited parameter maps urlParams, urlParamsWithObjects, fileParams and streamParams.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
    /**
     * A missing key makes get return null and toString throw; a non-numeric value throws
     * NumberFormatException.
     */
    public int getInt(String key) {
        return Integer.parseInt(urlParams.get(key).toString());
    }

    public RequestParams copy() {
        RequestParams copy = new RequestParams();
        for (String k : urlParams.keySet())
            copy.put(k, urlParams.get(k));

        for (String k : urlParamsWithObjects.keySet())
            copy.put(k, urlParamsWithObjects.get(k));

        for (String k : fileParams.keySet())
            try {
                copy.put(k, fileParams.get(k).file, fileParams.get(k).contentType);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        for (String k : streamParams.keySet())
            copy.put(k, streamParams.get(k).inputStream, streamParams.get(k).name, streamParams.get(k).contentType, streamParams.get(k).autoClose);

        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
