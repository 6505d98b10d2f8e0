/*
 * The token sits inside a nested data object, so readers call getData().getToken() and must allow
 * for a null data.
 */
package com.vallazo.cclife.result;

/**
 * Holds the token given by login or registration on top of the Result fields.
 */
public class ResultToken extends Result {

    private Token data;

    public Token getData() {
        return data;
    }

    public static class Token {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
