// Stand-in for Google Analytics' Logger (analytics: records nothing).
package com.google.android.gms.analytics;

public interface Logger {
    void setLogLevel(int level);

    int getLogLevel();
}
