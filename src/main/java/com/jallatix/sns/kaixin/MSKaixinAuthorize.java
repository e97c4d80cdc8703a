/*
 * Prepares the OAuth2 authorize address, asking for a code response in popup display. generateURL
 * returns that address as text with its query string, instead of building an HTTP request.
 */
package com.jallatix.sns.kaixin;

import java.net.URLEncoder;

public class MSKaixinAuthorize extends MSKaixinMessage {

	public MSKaixinAuthorize(String appkey){
		super(appkey);
		// The authorize page is the one address the code gives over plain http.
		urlPath = apiServer.replaceFirst("^https:", "http:") + "/oauth2/authorize";
		httpMethod = "GET";
		paramMap.remove("oauth_consumer_key");
		paramMap.put("client_id", appkey);
		paramMap.put("redirect_uri","http://www.example.com/oauth_redirect");
		paramMap.put("state", "");
		paramMap.put("response_type","code");
		paramMap.put("display","popup");
	}
	
	public String generateURL(){
		StringBuilder builder = new StringBuilder();
		// Parameters come out in HashMap order, which is not fixed. The empty state value still
		// yields "state=". The first pair gets "?" and each later pair gets "&".
		for (String key : paramMap.keySet()){
			if(builder.length()==0){
				builder.append("?");
			}else{
				builder.append("&");
			}
			builder.append(key+"="+URLEncoder.encode(paramMap.get(key)));
		}
		return urlPath+builder.toString();
	}
	
}
