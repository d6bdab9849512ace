/*
 * Holds named int values for colors as public static fields, all sharing the high 16 bits 0x7F05.
 * The fields are not final, so they are read at run time rather than inlined, and any assignment
 * changes the value for every reader.
 */
package app.res;

public abstract class ColorRes {
	public static int white = 0x7F050421;
	public static int gray = 0x7F05009D;
	public static int red = 0x7F0503EF;
	public static int red_selected = 0x7F0503F0;
	public static int color_primary = 0x7F050051;
	public static int color_primary_dark = 0x7F050052;
	public static int color_accent = 0x7F05004F;
	public static int bg_gray = 0x7F050037;
	public static int bg_white = 0x7F050038;
	public static int text_primary = 0x7F0503FE;
	public static int black = 0x7F050039;
	public static int tabIndicatorColor = 0x7F0503FD;
	public static int ad_text_color = 0x7F05001B;
	public static int text_secondary = 0x7F0503FF;
	public static int color_a8a8a8 = 0x7F05004E;
	public static int color_dc0d00 = 0x7F050050;
	public static int yellow_light = 0x7F050422;
	public static int yellow_type = 0x7F050423;
}
