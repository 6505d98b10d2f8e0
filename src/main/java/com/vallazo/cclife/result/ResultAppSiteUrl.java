/*
 * Wraps a single AppSiteUrl as the data payload of a Result, through a plain getter and setter.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.AppSiteUrl;

public class ResultAppSiteUrl extends Result {

    private AppSiteUrl data;
    
    public AppSiteUrl getData() {
        return data;
    }
    public void setData(AppSiteUrl data) {
        this.data = data;
    }

}
