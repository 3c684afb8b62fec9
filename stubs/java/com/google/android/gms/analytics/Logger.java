package com.google.android.gms.analytics;

// Stand-in for Google Analytics' Logger (analytics: records nothing).
public interface Logger {
    void setLogLevel(int level);

    int getLogLevel();
}
