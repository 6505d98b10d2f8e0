/*
 * Carries one CommunityImage as the data of a Result; getData returns null until setData has been
 * called.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.CommunityImage;

public class ResultCommunityImage extends Result {

    private CommunityImage data;
    
    public CommunityImage getData() {
        return data;
    }
    public void setData(CommunityImage data) {
        this.data = data;
    }
    
}
