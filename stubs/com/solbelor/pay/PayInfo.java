// Stand-in for the billing library's payment request.
package com.solbelor.pay;

public class PayInfo {
	public String packageName;
	public String title;
	public String message;
	public int points;
	public float price;
	public int index;
	public String productId;
}
