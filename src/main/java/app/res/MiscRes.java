/*
 * Three non-final static ints, all in the 0x7F11xxxx range.
 */
package app.res;

//miscellaneous
public abstract class MiscRes {
	public static int loading = 0x7F110008;
	public static int light = 0x7F110007;
	public static int ads_unlock_vip_rec = 0x7F110000;
}
