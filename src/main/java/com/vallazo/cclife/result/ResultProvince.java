package com.vallazo.cclife.result;

import com.vallazo.cclife.model.Province;

import java.util.ArrayList;
import java.util.List;

public class ResultProvince extends Result {

    private List<Province> data;
    
    /**
     * @return the data
     */
    public List<Province> getData() {
        // Never returns null; a missing list becomes a new empty list that is not stored back.
        return data == null ? new ArrayList<Province>() : data;
    }

    /**
     * @param data the data to set
     */
    public void setData(List<Province> data) {
        this.data = data;
    }

}
