// Stand-in for App Indexing's AppIndex entry point (App Indexing: records nothing).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Api<Void> API = new Api<>("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        // Does nothing here; the library's call returns a PendingResult.
        @Override
        public void start(GoogleApiClient client, Action action) {
        }

        @Override
        public void end(GoogleApiClient client, Action action) {
        }
    };

    private AppIndex() {
    }
}
