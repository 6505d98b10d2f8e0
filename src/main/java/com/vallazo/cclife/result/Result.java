/*
 * Read-only status block made of a success flag, a user-facing message and a token-invalid flag,
 * all false or null until the parser sets them.
 */
package com.vallazo.cclife.result;

/**
 * Status part shared by every reply of the backend; subclasses add the data field.
 */
public class Result {

    private boolean isSuccess;
    private String friendlyMessage;
    private boolean isAuthTokenInvalid;

    public boolean isSuccess() {
        return isSuccess;
    }
    public String getFriendlyMessage() {
        return friendlyMessage;
    }
    public boolean isAuthTokenInvalid() {
        return isAuthTokenInvalid;
    }
}
