/*
 * Adds a data field parsed into User; null when the reply omits it.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.User;

/**
 * Holds the User payload of a response on top of the Result fields.
 */
public class ResultGetProfile extends Result {

    private User data;

    public User getData() {
        return data;
    }
}
