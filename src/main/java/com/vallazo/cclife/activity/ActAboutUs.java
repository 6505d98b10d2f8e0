/*
 * Shows the about-us WebApp page: the ABOUT_US WebApp URL with the API key, device id, auth token
 * and env domain added as query parameters.
 */
package com.vallazo.cclife.activity;

import com.vallazo.cclife.F;
import com.vallazo.cclife.constants.Extra;

/**
 * <b>关于我们WebApp页</b>
 */
public class ActAboutUs extends ActWebApp {

    @Override
    protected String initFileUrl() {
        StringBuilder sb = new StringBuilder(Extra.WebappUrl.ABOUT_US.getUrl());
        sb.append("?ApiKey=" + F.apiKey);
        sb.append("&DeviceId=" + F.deviceId);
        sb.append("&Token=" + F.authToken);
        sb.append("&env=" + F.puredomain);
        return sb.toString();
    }

}
