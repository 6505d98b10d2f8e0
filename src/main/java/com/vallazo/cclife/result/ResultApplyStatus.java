/*
 * Carries one ApplyStatus as the data of a Result; getData returns null until setData has been
 * called.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.ApplyStatus;

public class ResultApplyStatus extends Result {

    private ApplyStatus data;

    public ApplyStatus getData() {
        return data;
    }
    public void setData(ApplyStatus data) {
        this.data = data;
    }

}
