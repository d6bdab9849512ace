/*
 * Holds named int values for view ids as public static fields in the 0x7F09xxxx range. The fields
 * are not final, so the compiler does not inline them, and a switch statement cannot use them as
 * case labels.
 */
package app.res;

public abstract class IdRes {
	public static int progressBar = 0x7F0901FF;
	public static int ll_membership = 0x7F09016A;
	public static int tv_text = 0x7F0902A7;
	public static int topRightFloatingContainer = 0x7F09028E;
	public static int tv_bonus = 0x7F09029D;
	public static int container = 0x7F0900C8;
	/**
	 * text (0x7F090276) and tv_text (0x7F0902A7) are separate fields with different values.
	 */
	public static int text = 0x7F090276;
	public static int floatingCloseButton = 0x7F09011E;
	public static int tv_description = 0x7F0902A3;
	public static int iv_coin_icon = 0x7F090159;
	public static int coins_container = 0x7F0900B5;
	public static int countdownProgressBar = 0x7F0900CF;
	public static int tv_confirm_cancel = 0x7F09029F;
	public static int tv_price = 0x7F0902A5;
	public static int tv_confirm_confirm = 0x7F0902A0;
	public static int countdownText = 0x7F0900D0;
	public static int tv_coins_count = 0x7F09029E;
	public static int adView = 0x7F090049;
	public static int tv_confirm_content = 0x7F0902A1;
	public static int tv_renew_info = 0x7F0902A6;
	public static int tv_membership_title = 0x7F0902A4;
	public static int tv_confirm_title = 0x7F0902A2;
	public static int webView = 0x7F0902B8;
}
