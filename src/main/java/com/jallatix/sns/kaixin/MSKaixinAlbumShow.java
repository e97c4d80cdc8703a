/*
 * Builds a GET for album/show.json with the token sent as both access_token and oauth_token.
 * Constructing it reports a read-album tracking action with the app key.
 */
package com.jallatix.sns.kaixin;

import com.jallatix.android.JallaTixAction;
import com.jallatix.android.JallaTixTrackModule;
import com.jallatix.sns.common.MSSNSCode;

public class MSKaixinAlbumShow extends MSKaixinMessage {

	public MSKaixinAlbumShow(String appkey,String token) {
		// The two-argument constructor also stores the token, so the base adds an OAuth2
		// Authorization header to the request.
		super(appkey, token);
		urlPath = apiServer + "/album/show.json";
		httpMethod = "GET";
		paramMap.put("access_token", token);
		paramMap.put("oauth_token",token);
		JallaTixAction action = new JallaTixAction();
		action.params.putString("snstype", MSSNSCode.SNSType.SNS_Type_Kaixin);
		action.params.putString("actiontype",MSSNSCode.SNSActionType.Action_Read_Album);
		action.params.putString("appkey", appkey);
		JallaTixTrackModule.getInstance().pushJallaTixAction(2008, action);
	}
}
