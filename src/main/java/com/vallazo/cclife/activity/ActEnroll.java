/*
 * Builds the enrollment web app address by appending ApiKey, DeviceId, Token and env query
 * parameters, taken from F's static fields, to the fixed URL.
 */
package com.vallazo.cclife.activity;

import com.vallazo.cclife.F;
import com.vallazo.cclife.constants.Extra;

/**
 * Activity for 学员报名
 */
public class ActEnroll extends ActWebAppWithPay {
    @Override
    protected String initFileUrl() {
        StringBuilder sb = new StringBuilder(Extra.WebappUrl.ENROLL.getUrl());
        sb.append("?ApiKey=" + F.apiKey);
        sb.append("&DeviceId=" + F.deviceId);
        sb.append("&Token=" + F.authToken);
        sb.append("&env=" + F.puredomain);
        return sb.toString();
    }
}
