/*
 * Holds DrivingSchool entries as the data of a Result. When no list was set, getData returns a
 * fresh empty list, so items added to it are not kept.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.DrivingSchool;

import java.util.ArrayList;
import java.util.List;

public class ResultDrivingSchool extends Result {

    private List<DrivingSchool> data;
    
    public List<DrivingSchool> getData() {
        return data == null ? new ArrayList<DrivingSchool>() : data;
    }
    public void setData(List<DrivingSchool> data) {
        this.data = data;
    }
    
}
