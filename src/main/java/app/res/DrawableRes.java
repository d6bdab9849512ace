/*
 * Holds named int values for drawables as public static fields, each in the 0x7F07xxxx range.
 * Several names also appear in MipmapRes or MiscRes with other values, so the class qualifier, not
 * the name alone, decides which number a caller reads.
 */
package app.res;

public abstract class DrawableRes {
	public static int bg_tag_item_type1 = 0x7F0700CD;
	/**
	 * check_box_checked (0x7F0700D8), check_box_selector (0x7F0700D9, declared further down) and
	 * check_box_unchecked (0x7F0700DA) are consecutive values, so declaration order says nothing
	 * about value order.
	 */
	public static int check_box_checked = 0x7F0700D8;
	public static int check_box_unchecked = 0x7F0700DA;
	public static int little_icon = 0x7F070146;
	public static int seekbar_style = 0x7F0701A7;
	public static int check_mark = 0x7F0700DB;
	public static int bg_episode_button = 0x7F0700C9;
	public static int orange_button_background = 0x7F07019E;
	public static int bg_dialog_episode = 0x7F0700C8;
	public static int bg_confirm_dialog_confirm_btn = 0x7F0700C7;
	public static int launch_background = 0x7F070145;
	/**
	 * MipmapRes also declares ic_launcher, with 0x7F0F001A; the two fields are separate, and
	 * reassigning one leaves the other as it was.
	 */
	public static int ic_launcher = 0x7F070130;
	public static int unselected_coins_option_bg = 0x7F070211;
	public static int price_bg_gray = 0x7F0701A6;
	public static int coins_bg = 0x7F0700DC;
	public static int coins_bg_gray = 0x7F0700DD;
	public static int price_bg = 0x7F0701A5;
	public static int corner = 0x7F07010A;
	public static int google_pay_mark_800 = 0x7F070115;
	public static int unselected_membership_bg = 0x7F070212;
	public static int shape_dialog_black_bg = 0x7F0701AA;
	public static int toast_bg = 0x7F0701AC;
	/**
	 * MiscRes.loading holds 0x7F110008, a different value from this one.
	 */
	public static int loading = 0x7F070147;
	public static int bg_tag_item_type2 = 0x7F0700CE;
	public static int dialog_bg = 0x7F070113;
	/**
	 * Same name as MipmapRes.membership_bg (0x7F0F0048), but a different value.
	 */
	public static int membership_bg = 0x7F07015E;
	public static int membership_desc_button = 0x7F07015F;
	public static int dialog_background = 0x7F070112;
	public static int dialog_unlock_episode_background = 0x7F070114;
	public static int unselected_price_bg = 0x7F070213;
	public static int ic_vip_small = 0x7F070140;
	public static int bg_confirm_dialog = 0x7F0700C5;
	public static int bg_confirm_dialog_cancel_btn = 0x7F0700C6;
	public static int bg_range_tag_normal = 0x7F0700CB;
	public static int check_box_selector = 0x7F0700D9;
	public static int bg_range_tag_selected = 0x7F0700CC;
	public static int gradient_border = 0x7F07011A;
	public static int ic_jiantou_shang = 0x7F07012E;
	public static int custom_seekbar_thumb = 0x7F07010C;
	public static int icon_bonus_pop_bg = 0x7F070143;
	public static int bg_range_indicator = 0x7F0700CA;
	public static int shape_cover_top_radius = 0x7F0701A9;
	public static int custom_seekbar_progress = 0x7F07010B;
	public static int seekbar_thumb = 0x7F0701A8;
	public static int ic_recharge = 0x7F070139;
	public static int baseline_layers_24 = 0x7F0700C4;
	public static int button_gradient = 0x7F0700D7;
	public static int control_panel_bg = 0x7F070109;
	public static int gray_button_background = 0x7F07011B;
	/**
	 * ic_ad_free and ic_ad_free_in sit on adjacent values, 0x7F07011C and 0x7F07011D, as do ic_tv
	 * and ic_tv_in below.
	 */
	public static int ic_ad_free = 0x7F07011C;
	public static int ic_ad_free_in = 0x7F07011D;
	/**
	 * MipmapRes.ic_back holds 0x7F0F0007, so code reading ic_back gets a different number
	 * depending on which class it names; the same holds for ic_close and ic_guge.
	 */
	public static int ic_back = 0x7F070120;
	public static int ic_bonus_history = 0x7F070121;
	public static int ic_close = 0x7F07012A;
	public static int ic_guge = 0x7F07012D;
	public static int ic_suo = 0x7F07013C;
	public static int ic_time = 0x7F07013D;
	public static int ic_tv = 0x7F07013E;
	public static int ic_tv_in = 0x7F07013F;
	public static int ic_vip_small_in = 0x7F070141;
	public static int icon_bonus_close = 0x7F070142;
	public static int pink_button_background = 0x7F0701A3;
}
