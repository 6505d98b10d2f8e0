/*
 * Adds a data field parsed into AppVersion; it stays null when the reply has none.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.AppVersion;

/**
 * Holds the AppVersion payload of a response on top of the Result fields.
 */
public class ResultAppVersion extends Result {

    private AppVersion data;

    public AppVersion getData() {
        return data;
    }
}
