/*
 * Three non-final static ints for fonts, all in 0x7F08xxxx.
 */
package app.res;

public abstract class FontRes {
	public static int ali_ph_regular = 0x7F080001;
	public static int ali_ph_h = 0x7F080000;
	public static int ali_ph_semi_bold = 0x7F080002;
}
