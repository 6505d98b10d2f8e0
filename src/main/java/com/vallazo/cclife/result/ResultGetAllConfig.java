/*
 * Holds a CSYProvince list as configs. Unlike the other wrappers here, it does not extend Result,
 * and getConfigs can return null.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.CSYProvince;

import java.util.List;

public class ResultGetAllConfig {
    private List<CSYProvince> configs;

    public List<CSYProvince> getConfigs() {
        return configs;
    }

    public void setConfigs(List<CSYProvince> configs) {
        this.configs = configs;
    }
}
