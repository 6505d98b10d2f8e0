/*
 * Opens the accident-handling WebApp page on the payment-capable WebApp base, passing the API key,
 * device id, auth token and env domain in the query string.
 */
package com.vallazo.cclife.activity;

import com.vallazo.cclife.F;
import com.vallazo.cclife.constants.Extra;

/**
 * <b>出行-事故处理WebApp页</b>
 */
public class ActAccidentDispose extends ActWebAppWithPay {

    @Override
    protected String initFileUrl() {
        StringBuilder sb = new StringBuilder(Extra.WebappUrl.ACCIDENT_DISPOSE.getUrl());
        sb.append("?ApiKey=" + F.apiKey);
        sb.append("&DeviceId=" + F.deviceId);
        sb.append("&Token=" + F.authToken);
        sb.append("&env=" + F.puredomain);
        return sb.toString();
    }

}
