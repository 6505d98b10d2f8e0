/*
 * Carries one PlanSearchDate as the data of a Result; getData returns null until setData has been
 * called.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.PlanSearchDate;

public class ResultPlanSearchDate extends Result {

    private PlanSearchDate data;
    
    public PlanSearchDate getData() {
        return data;
    }
    public void setData(PlanSearchDate data) {
        this.data = data;
    }

}
