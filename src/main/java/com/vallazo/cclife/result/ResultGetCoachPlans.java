/*
 * Holds CoachPlan entries as the data of a Result. When no list was set, getData returns a fresh
 * empty list, so items added to it are not stored.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.CoachPlan;

import java.util.ArrayList;
import java.util.List;

public class ResultGetCoachPlans extends Result {

    private List<CoachPlan> data;

    public List<CoachPlan> getData() {
        return data == null ? new ArrayList<CoachPlan>() : data;
    }
    public void setData(List<CoachPlan> data) {
        this.data = data;
    }

}
