/*
 * Holds ClassType entries as the data of a Result. getData returns the stored list as is, which is
 * null until setData runs.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.ClassType;

import java.util.List;

public class ResultGetClassTypes extends Result {

    private List<ClassType> data;
    
    public List<ClassType> getData() {
        return data;
    }
    public void setData(List<ClassType> data) {
        this.data = data;
    }
    
}
