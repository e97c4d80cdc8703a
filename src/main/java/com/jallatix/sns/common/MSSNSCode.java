/*
 * Holds string codes for social network types and social actions. The request classes put these
 * into tracking actions as the "snstype" and "actiontype" values. Each code is a compile-time
 * constant.
 */
package com.jallatix.sns.common;

public class MSSNSCode {
	
	public class SNSType{
		
		final public static String SNS_Type_Tencent="1";
	
		final public static String SNS_Type_Sina="2";
	
		final public static String SNS_Type_Renren="3";
		
		final public static String SNS_Type_Kaixin="4";

	}
	
	public class SNSActionType{
		
		final public static String Action_Try_Login="1";
		
		final public static String Action_Login_Suc="2";
	
		final public static String Action_Follow="3";
	
		final public static String Action_Send_Weibo="4";
	
		final public static String Action_Send_Photo="5";
			
		final public static String Action_Read_Album="6";

	}

}
