/*
 * Builds the civilized traffic page address by appending the API key, device id, auth token and
 * environment domain as query parameters.
 */
package com.vallazo.cclife.activity;

import com.vallazo.cclife.F;
import com.vallazo.cclife.constants.Extra;

public class ActCivilizedTraffic extends ActWebAppWithPay{

	@Override
	protected String initFileUrl() {
		StringBuilder urlSb = new StringBuilder(Extra.WebappUrl.CIVILIZED_TRAFFIC.getUrl());
		urlSb.append("?ApiKey="+F.apiKey);
		urlSb.append("&DeviceId="+F.deviceId);
		urlSb.append("&Token="+F.authToken);
		urlSb.append("&env="+F.puredomain);
		return urlSb.toString();
	}

}
