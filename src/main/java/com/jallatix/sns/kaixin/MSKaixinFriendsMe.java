/*
 * Sets up a GET to friends/me.json with the token as access_token and in the Authorization header.
 */
package com.jallatix.sns.kaixin;

public class MSKaixinFriendsMe extends MSKaixinMessage {

	public MSKaixinFriendsMe(String appkey,String token) {
		super(appkey, token);
		urlPath = apiServer + "/friends/me.json";
		httpMethod = "GET";
		paramMap.put("access_token", token);
	}

}
