/*
 * Sets up a GET to the OAuth2 access_token endpoint with the authorization_code grant. As soon as
 * it is built, it queues a login-success tracking action that carries the app key.
 */
package com.jallatix.sns.kaixin;

import com.jallatix.android.JallaTixAction;
import com.jallatix.android.JallaTixTrackModule;
import com.jallatix.sns.common.MSSNSCode;

public class MSKaixinAccessToken extends MSKaixinMessage {
	
	public MSKaixinAccessToken(String appkey,String app_secret){
		super(appkey);
		urlPath = apiServer + "/oauth2/access_token";
		httpMethod = "GET";
		// This endpoint takes the app key as client_id and adds the app secret. The
		// oauth_consumer_key entry that the base constructor put in is removed, so it is not sent
		// as well.
		paramMap.remove("oauth_consumer_key");
		paramMap.put("client_id", appkey);
		paramMap.put("redirect_uri","1");
		paramMap.put("client_secret", app_secret);
		paramMap.put("grant_type","authorization_code");
		JallaTixAction action = new JallaTixAction();
		action.params.putString("snstype", MSSNSCode.SNSType.SNS_Type_Kaixin);
		action.params.putString("actiontype",MSSNSCode.SNSActionType.Action_Login_Suc);
		action.params.putString("appkey", appkey);
		JallaTixTrackModule.getInstance().pushJallaTixAction(2008, action);
	}
	
}
