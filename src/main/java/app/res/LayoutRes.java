/*
 * Seven non-final static ints for layouts, all in 0x7F0Cxxxx, each read at run time.
 */
package app.res;

public abstract class LayoutRes {
	public static int layout_confirm_dialog = 0x7F0C003F;
	public static int item_membership = 0x7F0C003E;
	public static int layout_success_dialog = 0x7F0C0040;
	public static int activity_webview_ad = 0x7F0C001D;
	public static int toast_custom = 0x7F0C00B3;
	public static int activity_ad = 0x7F0C001C;
	public static int item_coins_recharge = 0x7F0C003D;
}
