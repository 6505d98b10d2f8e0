/*
 * Carries one DeviceEnvironment as the data of a Result; getData returns null until setData has
 * been called.
 */
package com.vallazo.cclife.result;

import com.vallazo.cclife.model.DeviceEnvironment;

public class ResultDeviceEnvironment extends Result {

    private DeviceEnvironment data;
    
    public DeviceEnvironment getData() {
        return data;
    }
    public void setData(DeviceEnvironment data) {
        this.data = data;
    }

}
