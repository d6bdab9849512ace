/*
 * Holds named int values for mipmaps as public static fields in the 0x7F0F00xx range. Because the
 * fields are not final, any assignment is seen by every reader in the process, and none can serve
 * as a switch case label. Several names, such as ic_back, ic_close, ic_guge, ic_launcher and
 * membership_bg, also exist in DrawableRes with other values.
 */
package app.res;

public abstract class MipmapRes {
	public static int ic_ios = 0x7F0F0016;
	public static int icon_money = 0x7F0F003F;
	public static int ic_mine_default_avatar = 0x7F0F0027;
	public static int pic_coupon_bg = 0x7F0F0054;
	public static int icon_auto_unlock = 0x7F0F003C;
	/**
	 * ic_suo_off (0x7F0F0033) and ic_suo_on (0x7F0F0034) are adjacent values, declared apart.
	 */
	public static int ic_suo_off = 0x7F0F0033;
	public static int default_avatar = 0x7F0F0002;
	public static int profile_loading = 0x7F0F0062;
	public static int ic_qianbao = 0x7F0F0030;
	public static int pic_pay_bg = 0x7F0F0059;
	public static int ic_favorite = 0x7F0F000D;
	public static int icon_unlock_watch = 0x7F0F0045;
	/**
	 * Each selected and unselected pair here holds consecutive values, selected first: for example
	 * ic_main_profile_selected is 0x7F0F0023 and ic_main_profile_unselected 0x7F0F0024.
	 */
	public static int ic_main_profile_unselected = 0x7F0F0024;
	public static int ic_xuanze = 0x7F0F003A;
	public static int ic_list = 0x7F0F001B;
	public static int ic_home_list_collect_selected = 0x7F0F0012;
	public static int error_404 = 0x7F0F0003;
	public static int pic_vip_bg = 0x7F0F005C;
	/**
	 * DrawableRes.membership_bg holds 0x7F07015E, so the class named decides which value is read.
	 */
	public static int membership_bg = 0x7F0F0048;
	public static int ic_main_profile_selected = 0x7F0F0023;
	public static int ic_main_for_you_unselected = 0x7F0F001E;
	public static int ic_share_white = 0x7F0F0032;
	public static int ic_main_my_list_unselected = 0x7F0F0022;
	public static int icon_playing_epd = 0x7F0F0043;
	public static int icon_playing_btn = 0x7F0F0042;
	/**
	 * DrawableRes.ic_back holds 0x7F070120, a different value under the same name.
	 */
	public static int ic_back = 0x7F0F0007;
	public static int ic_copy = 0x7F0F000C;
	public static int swipe = 0x7F0F0063;
	/**
	 * Numbers in these names do not follow value order: pic_bg_big_four is 0x7F0F004B and
	 * pic_bg_big_one 0x7F0F004C, so code that needs them in sequence has to list the fields rather
	 * than step from one value.
	 */
	public static int pic_bg_big_four = 0x7F0F004B;
	public static int ic_jinbi_big = 0x7F0F0018;
	public static int ic_unlock_status2 = 0x7F0F0037;
	public static int pic_bg_big_one = 0x7F0F004C;
	public static int pic_tongxingzhengbg = 0x7F0F005B;
	public static int coins_dialog_button_bg = 0x7F0F0001;
	public static int pic_kpbg = 0x7F0F0056;
	public static int ic_btn_ad = 0x7F0F0008;
	public static int ic_jinbi_alpha40 = 0x7F0F0017;
	public static int pic_bg_four = 0x7F0F0050;
	public static int pic_shipin = 0x7F0F005A;
	public static int icon_pause_btn = 0x7F0F0041;
	public static int icon_aids = 0x7F0F003B;
	public static int ic_mine_my_list = 0x7F0F002A;
	public static int ic_main_my_list_selected = 0x7F0F0021;
	public static int ic_mine_earn_bonus = 0x7F0F0028;
	public static int ic_xianshi = 0x7F0F0039;
	public static int ic_mine_setting = 0x7F0F002C;
	public static int pic_coupon_bg_h = 0x7F0F0055;
	public static int icon_seriers_star = 0x7F0F0044;
	public static int ic_mine_about_ous = 0x7F0F0025;
	public static int pic_bg_five = 0x7F0F004F;
	public static int pic_kpgb_two = 0x7F0F0058;
	public static int icons_dialog_bg = 0x7F0F0046;
	/**
	 * DrawableRes.ic_guge holds 0x7F07012D, a different value under the same name.
	 */
	public static int ic_guge = 0x7F0F000F;
	public static int icon_membership_bg = 0x7F0F003E;
	public static int mine_member_bg = 0x7F0F0049;
	public static int home_loading = 0x7F0F0006;
	public static int pic_bg_two = 0x7F0F0053;
	public static int pic_bg_big_three = 0x7F0F004D;
	public static int pic_vip_charge_bg = 0x7F0F005D;
	public static int pic_kpgb = 0x7F0F0057;
	public static int bg_xianshi = 0x7F0F0000;
	public static int icon_btn_epodise_select = 0x7F0F003D;
	public static int ic_main_home_unselected = 0x7F0F0020;
	public static int pic_bg_big_five = 0x7F0F004A;
	public static int pic_zhifufang = 0x7F0F0061;
	/**
	 * DrawableRes.ic_launcher holds 0x7F070130; the two fields change independently.
	 */
	public static int ic_launcher = 0x7F0F001A;
	public static int home_bg = 0x7F0F0005;
	public static int ic_unlock_status1 = 0x7F0F0036;
	public static int ic_home_gift = 0x7F0F0010;
	public static int line = 0x7F0F0047;
	/**
	 * pic_bg_one is 0x7F0F0051 and pic_bg_two 0x7F0F0053, so pic_bg_one + 1 gives 0x7F0F0052,
	 * which is pic_bg_three.
	 */
	public static int pic_bg_one = 0x7F0F0051;
	public static int ic_home_list_5_hot = 0x7F0F0011;
	public static int pic_wenzi_vip_center = 0x7F0F0060;
	public static int ic_mine_vip_selected = 0x7F0F002D;
	public static int pic_bg_three = 0x7F0F0052;
	public static int ic_mine_need_help = 0x7F0F002B;
	public static int pic_bg_big_two = 0x7F0F004E;
	public static int ic_vip_big = 0x7F0F0038;
	public static int ic_profile_copy = 0x7F0F002F;
	public static int ic_tuijan = 0x7F0F0035;
	public static int pic_visa = 0x7F0F005F;
	public static int ic_home_search = 0x7F0F0015;
	public static int ic_mine_vip_unselected = 0x7F0F002E;
	public static int ic_main_for_you_selected = 0x7F0F001D;
	public static int ic_mine_account_detail = 0x7F0F0026;
	public static int ic_ka = 0x7F0F0019;
	public static int pic_vip_rec = 0x7F0F005E;
	public static int ic_suo_on = 0x7F0F0034;
	public static int ic_mine_menu_back = 0x7F0F0029;
	/**
	 * ic_close, ic_close_circle and ic_close_two hold 0x7F0F0009, 0x7F0F000A and 0x7F0F000B, while
	 * DrawableRes.ic_close holds 0x7F07012A.
	 */
	public static int ic_close = 0x7F0F0009;
	public static int ic_share = 0x7F0F0031;
	public static int ic_list_white = 0x7F0F001C;
	public static int ic_home_list_style_1 = 0x7F0F0014;
	public static int ic_favorite_white = 0x7F0F000E;
	public static int ic_home_list_collect_unselected = 0x7F0F0013;
	public static int ic_close_circle = 0x7F0F000A;
	public static int ic_main_home_selected = 0x7F0F001F;
	public static int ic_close_two = 0x7F0F000B;
	public static int gpay_acceptance_mark_800 = 0x7F0F0004;
	/**
	 * icon_money1 (0x7F0F0040) directly follows icon_money (0x7F0F003F), though the two are
	 * declared far apart.
	 */
	public static int icon_money1 = 0x7F0F0040;
}
