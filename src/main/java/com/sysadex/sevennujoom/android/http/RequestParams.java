package com.sysadex.sevennujoom.android.http;

import com.c.a.a.n;

import java.io.FileNotFoundException;

/**
 * Adds a typed read and a deep copy to the inherited parameter maps d, g, f and e.
 */
public class RequestParams extends n {
    public int getInt(String key) {
        // Throws a NullPointerException when the key is absent and a NumberFormatException when
        // the value is not an integer.
        return Integer.parseInt(d.get(key).toString());
    }

    public RequestParams copy() {
        RequestParams copy = new RequestParams();
        for (String k : d.keySet())
            copy.a(k, d.get(k));

        for (String k : g.keySet())
            copy.a(k, g.get(k));

        // A failing entry is logged and left out, so the copy can have fewer entries than the
        // source.
        for (String k : f.keySet())
            try {
                copy.a(k, f.get(k).a, f.get(k).b);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        for (String k : e.keySet())
            copy.a(k, e.get(k).a, e.get(k).b, e.get(k).c, e.get(k).d);

        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }
}
