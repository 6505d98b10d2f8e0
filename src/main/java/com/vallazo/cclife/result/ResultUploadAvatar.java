/*
 * Carries one Avatar as the data of a Result; getData returns null until it is set.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.Avatar;

public class ResultUploadAvatar extends Result {

    private Avatar data;

    public Avatar getData() {
        return data;
    }

    public void setData(Avatar data) {
        this.data = data;
    }
    
}
