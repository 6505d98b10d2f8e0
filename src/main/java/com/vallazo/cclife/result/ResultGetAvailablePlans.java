/*
 * Holds AvailablePlan entries as the data of a Result. When no list was set, getData returns a
 * fresh empty list, so items added to it are not kept.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.AvailablePlan;

import java.util.ArrayList;
import java.util.List;

public class ResultGetAvailablePlans extends Result {

    private List<AvailablePlan> data;
    
    public List<AvailablePlan> getData() {
        return data == null ? new ArrayList<AvailablePlan>() : data;
    }
    public void setData(List<AvailablePlan> data) {
        this.data = data;
    }

}
