package com.sysadex.sevennujoom.optimize.request.callback;

import java.util.List;

/**
 * Receives the items a request loaded, on the main thread.
 */
public interface UiCallback<T> {

    /**
     * VersionRequest calls this only with a non-empty list; an empty result goes to
     * nofityUiFailed.
     */
    void notifyUiSucess(List<T> data);

    void nofityUiFailed();
}
