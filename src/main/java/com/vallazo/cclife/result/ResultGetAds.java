package com.vallazo.cclife.result;

import com.vallazo.cclife.model.Ads;

import java.util.ArrayList;
import java.util.List;

public class ResultGetAds extends Result {

    private List<Ads> data;

    /**
     * @return the data
     */
    public List<Ads> getData() {
        // Never returns null; an absent list becomes a new empty list that is not stored back.
        return data == null ? new ArrayList<Ads>() : data;
    }

    /**
     * @param data the data to set
     */
    public void setData(List<Ads> data) {
        this.data = data;
    }
    
}
