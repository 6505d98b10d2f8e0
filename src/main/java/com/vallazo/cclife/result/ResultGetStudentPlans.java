/*
 * Holds StudentPlan entries as the data of a Result. When no list was set, getData returns a fresh
 * empty list, so items added to it are not stored.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.StudentPlan;

import java.util.ArrayList;
import java.util.List;

public class ResultGetStudentPlans extends Result {

    private List<StudentPlan> data;

    public List<StudentPlan> getData() {
        return data == null ? new ArrayList<StudentPlan>() : data;
    }
    public void setData(List<StudentPlan> data) {
        this.data = data;
    }
    
}
