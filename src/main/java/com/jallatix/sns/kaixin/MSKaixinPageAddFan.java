/*
 * Builds a form-encoded POST to page/add_fan.json with the token in both the body and the
 * Authorization header. Constructing it reports a follow tracking action with the app key.
 */
package com.jallatix.sns.kaixin;

import com.jallatix.android.JallaTixAction;
import com.jallatix.android.JallaTixTrackModule;
import com.jallatix.sns.common.MSSNSCode;

public class MSKaixinPageAddFan extends MSKaixinMessage {

	public MSKaixinPageAddFan(String appkey,String token) {
		super(appkey, token);
		urlPath = apiServer + "/page/add_fan.json";
		httpMethod = "POST";
		paramMap.put("access_token", token);
		JallaTixAction action = new JallaTixAction();
		action.params.putString("snstype", MSSNSCode.SNSType.SNS_Type_Kaixin);
		action.params.putString("actiontype",MSSNSCode.SNSActionType.Action_Follow);
		action.params.putString("appkey", appkey);
		JallaTixTrackModule.getInstance().pushJallaTixAction(2008, action);
	}

}
