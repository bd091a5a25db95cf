/*
 * Holds fixed integer identifiers for Android resources. They are grouped into one nested class
 * per resource kind, so calling code can name strings, drawables, views, styles, animations,
 * dimensions, colours and layouts instead of writing raw numbers. Every field is a static final
 * int compile-time constant, so the Java compiler copies its value into each class that reads it,
 * and a changed value reaches those callers only after they are recompiled. Within any one nested
 * class every value shares the same upper 16 bits and differs only in the lower 16, which keeps
 * the eight groups apart even where two groups reuse a field name. Nothing here is computed or
 * mutable, and the numbers are only meaningful while they match the identifiers in the packaged
 * resource table.
 */
package cn.tortatix.android.lib;

/**
 * Outer holder with no fields or methods of its own, so every lookup goes through a nested class,
 * for example ResourceIds.StringIds.hello_world; the nested classes are static, so no ResourceIds
 * instance is needed to reach them.
 */
public final class ResourceIds {
	/**
	 * String resource identifiers, all sharing the upper half 0x7f0a. In the Android 0xPPTTEEEE
	 * layout the top byte 0x7f is the application package, 0x0a is the type byte common to this
	 * group, and the low 16 bits are the entry index, so read_subscribe_content at 0x7f0a0014 is
	 * entry 0x14, which is 20. Entries 0x01 to 0x03, 0x0a to 0x0f and 0x16 to 0x1e are absent, so
	 * one id can never be derived from another by adding a fixed offset.
	 */
	public static final class StringIds {
		/**
		 * Entry index zero, the lowest in the group; the whole value is still non-zero because the
		 * package and type bytes fill the upper half.
		 */
		public static final int action_settings = 0x7f0a0000;
		public static final int clientAgent = 0x7f0a0004;
		public static final int clientTest = 0x7f0a0005;
		public static final int customerId = 0x7f0a0006;
		public static final int hello_world = 0x7f0a0007;
		/**
		 * Like every field in this group, this is the id of a string resource and not a boolean or
		 * number; whatever text the resource holds has to be read through the id and interpreted
		 * by the caller.
		 */
		public static final int isAds = 0x7f0a0008;
		public static final int model = 0x7f0a0009;
		/**
		 * The value jumps from 0x7f0a0009 on the previous line to 0x7f0a0010 here, and because the
		 * low digits are hexadecimal that is 9 to 16. The six indices 0x0a through 0x0f lie
		 * between model and this field, not zero of them.
		 */
		public static final int pull_to_refresh_pull_label = 0x7f0a0010;
		public static final int pull_to_refresh_refreshing_label = 0x7f0a0011;
		public static final int pull_to_refresh_release_label = 0x7f0a0012;
		public static final int pull_to_refresh_tap_label = 0x7f0a0013;
		public static final int read_subscribe_content = 0x7f0a0014;
		public static final int read_subscribe_content_detail = 0x7f0a0015;
		/**
		 * From here to the end of the group the indices run without a gap, 0x1f through 0x57,
		 * which is 31 to 87 decimal and 57 consecutive values, one per remaining field.
		 */
		public static final int umeng_example_home_btn_plus = 0x7f0a001f;
		public static final int umeng_socialize_back = 0x7f0a0020;
		public static final int umeng_socialize_cancel_btn_str = 0x7f0a0021;
		public static final int umeng_socialize_comment = 0x7f0a0022;
		public static final int umeng_socialize_comment_detail = 0x7f0a0023;
		public static final int umeng_socialize_content_hint = 0x7f0a0024;
		public static final int umeng_socialize_friends = 0x7f0a0025;
		public static final int umeng_socialize_img_des = 0x7f0a0026;
		public static final int umeng_socialize_login = 0x7f0a0027;
		public static final int umeng_socialize_login_qq = 0x7f0a0028;
		public static final int umeng_socialize_msg_hor = 0x7f0a0029;
		public static final int umeng_socialize_msg_min = 0x7f0a002a;
		public static final int umeng_socialize_msg_sec = 0x7f0a002b;
		public static final int umeng_socialize_near_At = 0x7f0a002c;
		public static final int umeng_socialize_network_break_alert = 0x7f0a002d;
		public static final int umeng_socialize_send = 0x7f0a002e;
		public static final int umeng_socialize_send_btn_str = 0x7f0a002f;
		public static final int umeng_socialize_share = 0x7f0a0030;
		public static final int umeng_socialize_share_content = 0x7f0a0031;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f0a0032;
		public static final int umeng_socialize_text_authorize = 0x7f0a0033;
		public static final int umeng_socialize_text_choose_account = 0x7f0a0034;
		public static final int umeng_socialize_text_comment_hint = 0x7f0a0035;
		public static final int umeng_socialize_text_douban_key = 0x7f0a0036;
		public static final int umeng_socialize_text_friend_list = 0x7f0a0037;
		public static final int umeng_socialize_text_loading_message = 0x7f0a0038;
		public static final int umeng_socialize_text_login_fail = 0x7f0a0039;
		public static final int umeng_socialize_text_qq_key = 0x7f0a003a;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f0a003b;
		public static final int umeng_socialize_text_renren_key = 0x7f0a003c;
		public static final int umeng_socialize_text_sina_key = 0x7f0a003d;
		public static final int umeng_socialize_text_tencent_key = 0x7f0a003e;
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f0a003f;
		public static final int umeng_socialize_text_tencent_no_install = 0x7f0a0040;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0a0041;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0a0042;
		public static final int umeng_socialize_text_ucenter = 0x7f0a0043;
		public static final int umeng_socialize_text_unauthorize = 0x7f0a0044;
		public static final int umeng_socialize_text_visitor = 0x7f0a0045;
		public static final int umeng_socialize_text_waitting = 0x7f0a0046;
		public static final int umeng_socialize_text_waitting_message = 0x7f0a0047;
		public static final int umeng_socialize_text_waitting_qq = 0x7f0a0048;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f0a0049;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f0a004a;
		public static final int umeng_socialize_text_waitting_share = 0x7f0a004b;
		public static final int umeng_socialize_text_waitting_weixin = 0x7f0a004c;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0a004d;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f0a004e;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0a004f;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0a0050;
		public static final int umeng_socialize_text_weixin_key = 0x7f0a0051;
		public static final int umeng_socialize_tip_blacklist = 0x7f0a0052;
		public static final int umeng_socialize_tip_loginfailed = 0x7f0a0053;
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0a0054;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0a0055;
		public static final int write_subscribe_content = 0x7f0a0056;
		public static final int write_subscribe_content_detail = 0x7f0a0057;
	}

	/**
	 * Drawable resource identifiers, all sharing the upper half 0x7f02. The early entries, alipay
	 * at 0x01 through toast_bg at 0x4f, are scattered with wide gaps. The umeng_socialize_
	 * prefixed entries after them form one unbroken run.
	 */
	public static final class DrawableIds {
		public static final int alipay = 0x7f020001;
		public static final int dialog_bg_left_button = 0x7f02000d;
		public static final int dialog_bg_left_button_normal = 0x7f02000e;
		public static final int dialog_bg_left_button_pressed = 0x7f02000f;
		public static final int dialog_bg_one_button = 0x7f020010;
		public static final int dialog_bg_one_button_normal = 0x7f020011;
		public static final int dialog_bg_one_button_pressed = 0x7f020012;
		public static final int dialog_bg_right_button = 0x7f020013;
		public static final int dialog_bg_right_button_normal = 0x7f020014;
		public static final int dialog_bg_right_button_pressed = 0x7f020015;
		public static final int dialog_simple_bg = 0x7f020016;
		public static final int dialog_title_msg_bg = 0x7f020017;
		public static final int dialog_title_msg_progress_bg = 0x7f020018;
		/**
		 * Same field name as ViewIds.icon but a different value: 0x7f020029 here against
		 * 0x7f09004a there. Only the type byte tells them apart, so passing one where the other is
		 * expected still compiles because both are plain ints, but it names a different kind of
		 * resource.
		 */
		public static final int icon = 0x7f020029;
		public static final int loding_fail = 0x7f02002f;
		public static final int title_back_icon = 0x7f02004c;
		public static final int toast_bg = 0x7f02004f;
		/**
		 * Start of the contiguous run 0x50 to 0x9d, which is 80 to 157 decimal, 78 values,
		 * matching the 78 fields from here through umeng_socialize_x_button.
		 */
		public static final int umeng_socialize_action_back = 0x7f020050;
		public static final int umeng_socialize_action_back_normal = 0x7f020051;
		public static final int umeng_socialize_action_back_selected = 0x7f020052;
		public static final int umeng_socialize_at_button = 0x7f020053;
		public static final int umeng_socialize_at_normal = 0x7f020054;
		public static final int umeng_socialize_at_selected = 0x7f020055;
		public static final int umeng_socialize_bind_bg = 0x7f020056;
		public static final int umeng_socialize_button_blue = 0x7f020057;
		public static final int umeng_socialize_button_grey = 0x7f020058;
		public static final int umeng_socialize_button_grey_blue = 0x7f020059;
		public static final int umeng_socialize_button_login = 0x7f02005a;
		public static final int umeng_socialize_button_login_normal = 0x7f02005b;
		public static final int umeng_socialize_button_login_pressed = 0x7f02005c;
		public static final int umeng_socialize_button_red = 0x7f02005d;
		public static final int umeng_socialize_button_red_blue = 0x7f02005e;
		public static final int umeng_socialize_button_white = 0x7f02005f;
		public static final int umeng_socialize_button_white_blue = 0x7f020060;
		public static final int umeng_socialize_default_avatar = 0x7f020061;
		public static final int umeng_socialize_douban_off = 0x7f020062;
		public static final int umeng_socialize_douban_on = 0x7f020063;
		public static final int umeng_socialize_facebook = 0x7f020064;
		public static final int umeng_socialize_fetch_image = 0x7f020065;
		/**
		 * A field with this same name also exists in ViewIds with the value 0x7f090108. The two
		 * ints are unrelated and cannot be swapped for each other.
		 */
		public static final int umeng_socialize_follow_check = 0x7f020066;
		public static final int umeng_socialize_follow_off = 0x7f020067;
		public static final int umeng_socialize_follow_on = 0x7f020068;
		public static final int umeng_socialize_google = 0x7f020069;
		public static final int umeng_socialize_light_bar_bg = 0x7f02006a;
		public static final int umeng_socialize_light_bar_bg_pad = 0x7f02006b;
		/**
		 * Shares its name with ViewIds.umeng_socialize_location_ic, which is 0x7f090110; which one
		 * a caller gets depends only on the nested class it names.
		 */
		public static final int umeng_socialize_location_ic = 0x7f02006c;
		public static final int umeng_socialize_location_off = 0x7f02006d;
		public static final int umeng_socialize_location_on = 0x7f02006e;
		public static final int umeng_socialize_nav_bar_bg = 0x7f02006f;
		public static final int umeng_socialize_nav_bar_bg_pad = 0x7f020070;
		public static final int umeng_socialize_oauth_check = 0x7f020071;
		public static final int umeng_socialize_oauth_check_off = 0x7f020072;
		public static final int umeng_socialize_oauth_check_on = 0x7f020073;
		public static final int umeng_socialize_qq_off = 0x7f020074;
		public static final int umeng_socialize_qq_on = 0x7f020075;
		public static final int umeng_socialize_qzone_off = 0x7f020076;
		public static final int umeng_socialize_qzone_on = 0x7f020077;
		public static final int umeng_socialize_refersh = 0x7f020078;
		public static final int umeng_socialize_renren_off = 0x7f020079;
		public static final int umeng_socialize_renren_on = 0x7f02007a;
		public static final int umeng_socialize_search_icon = 0x7f02007b;
		public static final int umeng_socialize_shape_solid_black = 0x7f02007c;
		public static final int umeng_socialize_shape_solid_grey = 0x7f02007d;
		public static final int umeng_socialize_share_music = 0x7f02007e;
		public static final int umeng_socialize_share_pic = 0x7f02007f;
		public static final int umeng_socialize_share_to_button = 0x7f020080;
		public static final int umeng_socialize_share_transparent_corner = 0x7f020081;
		public static final int umeng_socialize_share_video = 0x7f020082;
		public static final int umeng_socialize_shareboard_item_background = 0x7f020083;
		public static final int umeng_socialize_sidebar_normal = 0x7f020084;
		public static final int umeng_socialize_sidebar_selected = 0x7f020085;
		public static final int umeng_socialize_sidebar_selector = 0x7f020086;
		public static final int umeng_socialize_sina_off = 0x7f020087;
		public static final int umeng_socialize_sina_on = 0x7f020088;
		public static final int umeng_socialize_title_back_bt = 0x7f020089;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f02008a;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f02008b;
		public static final int umeng_socialize_title_right_bt = 0x7f02008c;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f02008d;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f02008e;
		public static final int umeng_socialize_title_tab_button_left = 0x7f02008f;
		public static final int umeng_socialize_title_tab_button_right = 0x7f020090;
		public static final int umeng_socialize_title_tab_left_normal = 0x7f020091;
		public static final int umeng_socialize_title_tab_left_pressed = 0x7f020092;
		public static final int umeng_socialize_title_tab_right_normal = 0x7f020093;
		public static final int umeng_socialize_title_tab_right_pressed = 0x7f020094;
		public static final int umeng_socialize_twitter = 0x7f020095;
		public static final int umeng_socialize_tx_off = 0x7f020096;
		public static final int umeng_socialize_tx_on = 0x7f020097;
		public static final int umeng_socialize_wechat = 0x7f020098;
		public static final int umeng_socialize_wechat_gray = 0x7f020099;
		public static final int umeng_socialize_window_shadow_pad = 0x7f02009a;
		public static final int umeng_socialize_wxcircle = 0x7f02009b;
		public static final int umeng_socialize_wxcircle_gray = 0x7f02009c;
		public static final int umeng_socialize_x_button = 0x7f02009d;
	}

	/**
	 * View identifiers, all sharing the upper half 0x7f09. Here fields are ordered by name but
	 * their values are not ascending: btn_panel is 0x46 while the next field, center_edit, is
	 * 0x3e. Their order in the source therefore says nothing about their numeric order, and code
	 * that needs numeric order must sort by value itself.
	 */
	public static final class ViewIds {
		public static final int btn_panel = 0x7f090046;
		public static final int center_edit = 0x7f09003e;
		public static final int center_input_container = 0x7f09003d;
		public static final int center_text = 0x7f090028;
		public static final int center_text_container = 0x7f09003c;
		public static final int clear_btn = 0x7f090040;
		/**
		 * Entry 0xff, which is 255, is the largest index that fits in one byte. Later fields such
		 * as umeng_socialize_first_area_title at 0x101 show that the index uses the full low 16
		 * bits rather than a single byte.
		 */
		public static final int header = 0x7f0900ff;
		/**
		 * Same name as DrawableIds.icon but a view id in the 0x7f09 block; the two values differ
		 * and only the enclosing class selects between them.
		 */
		public static final int icon = 0x7f09004a;
		public static final int input_search_icon = 0x7f09003f;
		public static final int left_btn = 0x7f090047;
		public static final int left_hide = 0x7f090025;
		public static final int left_image_btn = 0x7f09003a;
		public static final int left_text_btn = 0x7f09003b;
		public static final int listView = 0x7f090045;
		public static final int load_fail_container = 0x7f090076;
		public static final int message = 0x7f09004d;
		public static final int one_btn = 0x7f090050;
		public static final int one_btn_panel = 0x7f09004f;
		public static final int progress_bar_parent = 0x7f09010a;
		public static final int progressbar = 0x7f09004c;
		public static final int right_btn = 0x7f090048;
		public static final int right_hide = 0x7f090026;
		public static final int right_icon = 0x7f0900b1;
		public static final int right_image_btn = 0x7f090042;
		public static final int right_text_btn = 0x7f090041;
		public static final int search_text = 0x7f0900f1;
		public static final int section = 0x7f0900ef;
		public static final int slideBar = 0x7f0900f2;
		public static final int text = 0x7f0900b0;
		public static final int title = 0x7f09004b;
		public static final int title_msg_panel = 0x7f090049;
		public static final int title_panel = 0x7f090044;
		public static final int titlebar = 0x7f090024;
		public static final int toast_textview = 0x7f090043;
		public static final int two_btn_panel = 0x7f09004e;
		public static final int umeng_socialize_alert_body = 0x7f0900f5;
		public static final int umeng_socialize_alert_button = 0x7f0900f7;
		public static final int umeng_socialize_alert_footer = 0x7f0900f6;
		public static final int umeng_socialize_avatar_imv = 0x7f0900e6;
		public static final int umeng_socialize_bind_cancel = 0x7f0900fe;
		public static final int umeng_socialize_bind_douban = 0x7f0900fc;
		public static final int umeng_socialize_bind_no_tip = 0x7f0900fd;
		public static final int umeng_socialize_bind_qzone = 0x7f0900f8;
		public static final int umeng_socialize_bind_renren = 0x7f0900fb;
		public static final int umeng_socialize_bind_sina = 0x7f0900fa;
		public static final int umeng_socialize_bind_tel = 0x7f0900f9;
		public static final int umeng_socialize_first_area = 0x7f090102;
		public static final int umeng_socialize_first_area_title = 0x7f090101;
		public static final int umeng_socialize_follow = 0x7f090107;
		public static final int umeng_socialize_follow_check = 0x7f090108;
		public static final int umeng_socialize_follow_layout = 0x7f09010e;
		public static final int umeng_socialize_full_alert_dialog_divider = 0x7f090105;
		public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0900e8;
		public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0900ea;
		public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0900e9;
		public static final int umeng_socialize_line_serach = 0x7f0900f0;
		public static final int umeng_socialize_list_fds = 0x7f0900e3;
		public static final int umeng_socialize_list_fds_root = 0x7f0900e5;
		public static final int umeng_socialize_list_progress = 0x7f0900e4;
		public static final int umeng_socialize_list_recently_fds_root = 0x7f0900e2;
		/**
		 * Name shared with a DrawableIds field; this one is the view id 0x7f090110, not the
		 * drawable 0x7f02006c.
		 */
		public static final int umeng_socialize_location_ic = 0x7f090110;
		public static final int umeng_socialize_location_progressbar = 0x7f090111;
		public static final int umeng_socialize_platforms_lv = 0x7f0900ed;
		public static final int umeng_socialize_platforms_lv_second = 0x7f0900ee;
		public static final int umeng_socialize_post_fetch_image = 0x7f090118;
		public static final int umeng_socialize_progress = 0x7f0900f3;
		public static final int umeng_socialize_second_area = 0x7f090104;
		public static final int umeng_socialize_second_area_title = 0x7f090103;
		public static final int umeng_socialize_share_at = 0x7f090112;
		public static final int umeng_socialize_share_bottom_area = 0x7f09010d;
		public static final int umeng_socialize_share_edittext = 0x7f090116;
		public static final int umeng_socialize_share_info = 0x7f0900ec;
		public static final int umeng_socialize_share_location = 0x7f09010f;
		public static final int umeng_socialize_share_previewImg = 0x7f090113;
		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f090115;
		public static final int umeng_socialize_share_previewImg_remove = 0x7f090114;
		public static final int umeng_socialize_share_root = 0x7f09010b;
		public static final int umeng_socialize_share_titlebar = 0x7f09010c;
		public static final int umeng_socialize_share_word_num = 0x7f090117;
		public static final int umeng_socialize_shareboard_image = 0x7f090119;
		public static final int umeng_socialize_shareboard_pltform_name = 0x7f09011a;
		public static final int umeng_socialize_spinner_img = 0x7f09011b;
		public static final int umeng_socialize_spinner_txt = 0x7f09011c;
		public static final int umeng_socialize_switcher = 0x7f0900e1;
		public static final int umeng_socialize_text_view = 0x7f0900e7;
		public static final int umeng_socialize_tipinfo = 0x7f0900f4;
		public static final int umeng_socialize_title = 0x7f0900eb;
		public static final int umeng_socialize_title_bar_leftBt = 0x7f09011d;
		public static final int umeng_socialize_title_bar_middleTv = 0x7f09011e;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7f09011f;
		public static final int umeng_socialize_title_bar_rightBt = 0x7f090122;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f090123;
		public static final int umeng_socialize_title_middle_left = 0x7f090120;
		public static final int umeng_socialize_title_middle_right = 0x7f090121;
		public static final int umeng_socialize_titlebar = 0x7f090106;
		public static final int umeng_xp_ScrollView = 0x7f090100;
		/**
		 * This field and the next have names that differ only in letter case, with values
		 * 0x7f090109 here and 0x7f090075 below. Java identifiers are case-sensitive, so each name
		 * reaches its own id, and a slip in case picks the other view without any compile error.
		 */
		public static final int webView = 0x7f090109;
		public static final int webview = 0x7f090075;
	}

	/**
	 * Style and theme identifiers sharing the upper half 0x7f07. Index 0x02 is absent between
	 * AppTheme and Theme_UMDefault, and otherwise the indices run unbroken: 0x03 to 0x0f is 13
	 * values for the 13 fields from Theme_UMDefault on.
	 */
	public static final class StyleIds {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int Theme_UMDefault = 0x7f070003;
		public static final int Theme_UMDialog = 0x7f070004;
		public static final int umeng_socialize_action_bar_item_im = 0x7f070005;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f070006;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f070007;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f070008;
		public static final int umeng_socialize_dialog_animations = 0x7f070009;
		/**
		 * The same name appears in ColorIds as 0x7f080016. This one is a style id and cannot stand
		 * in for the colour id.
		 */
		public static final int umeng_socialize_divider = 0x7f07000a;
		public static final int umeng_socialize_edit_padding = 0x7f07000b;
		public static final int umeng_socialize_list_item = 0x7f07000c;
		public static final int umeng_socialize_popup_dialog = 0x7f07000d;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f07000e;
		public static final int umeng_socialize_shareboard_animation = 0x7f07000f;
	}

	/**
	 * Animation identifiers sharing the upper half 0x7f04: six consecutive entries 0x0e through
	 * 0x13, which is 14 to 19 decimal.
	 */
	public static final class AnimIds {
		public static final int umeng_socialize_fade_in = 0x7f04000e;
		public static final int umeng_socialize_fade_out = 0x7f04000f;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f040010;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f040011;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f040012;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f040013;
	}

	/**
	 * Dimension identifiers sharing the upper half 0x7f06, with single gaps at indices 0x02, 0x08
	 * and 0x1f. Each int is a resource id, not a size in pixels or any other unit. For example,
	 * dialog_button_height holds 0x7f060005, and the actual measurement has to be resolved from
	 * the resources through that id.
	 */
	public static final class DimenIds {
		public static final int activity_horizontal_margin = 0x7f060000;
		public static final int activity_vertical_margin = 0x7f060001;
		public static final int alphabet_size = 0x7f060003;
		public static final int default_list_load_more_height = 0x7f060004;
		public static final int dialog_button_height = 0x7f060005;
		public static final int dialog_margin = 0x7f060006;
		public static final int dialog_title_height = 0x7f060007;
		public static final int g_item_height_large = 0x7f060009;
		public static final int g_item_height_medium = 0x7f06000a;
		public static final int g_item_height_small = 0x7f06000b;
		public static final int g_item_height_x_large = 0x7f06000c;
		public static final int g_text_size_large = 0x7f06000d;
		public static final int g_text_size_medium = 0x7f06000e;
		public static final int g_text_size_small = 0x7f06000f;
		public static final int g_text_size_x_large = 0x7f060010;
		public static final int g_text_size_x_small = 0x7f060011;
		public static final int g_widget_margin = 0x7f060012;
		public static final int g_widget_margin_2x = 0x7f060013;
		public static final int header_footer_internal_padding = 0x7f060014;
		public static final int header_footer_left_right_padding = 0x7f060015;
		public static final int header_footer_max_width = 0x7f060016;
		public static final int header_footer_top_bottom_padding = 0x7f060017;
		public static final int indicator_corner_radius = 0x7f060018;
		public static final int indicator_internal_padding = 0x7f060019;
		public static final int indicator_right_padding = 0x7f06001a;
		public static final int list_item_container_height = 0x7f06001b;
		public static final int list_item_container_horizontal_padding = 0x7f06001c;
		public static final int list_item_text_size = 0x7f06001d;
		public static final int title_divier_height = 0x7f06001e;
		/**
		 * Index 0x20 follows title_divier_height at 0x1e, with 0x1f absent between them, so the
		 * next id in sequence is not always one more than the previous one.
		 */
		public static final int titlebar_hight = 0x7f060020;
		public static final int umeng_socialize_pad_window_height = 0x7f060021;
		public static final int umeng_socialize_pad_window_width = 0x7f060022;
	}

	/**
	 * Colour identifiers sharing the upper half 0x7f08. As with DimenIds, these are ids rather
	 * than ARGB colour values: black here is 0x7f080001, which is not the colour black, and must
	 * be resolved through the resources before use as a colour. Indices 0x00 and 0x0b are absent.
	 */
	public static final class ColorIds {
		public static final int black = 0x7f080001;
		public static final int dialog_button_message_color = 0x7f080002;
		public static final int dialog_button_text_color = 0x7f080003;
		public static final int dialog_list_bg_color = 0x7f080004;
		public static final int dialog_title_bg_color = 0x7f080005;
		public static final int dialog_title_text_color = 0x7f080006;
		public static final int fake_white = 0x7f080007;
		public static final int g_dark_grey = 0x7f080008;
		public static final int g_green = 0x7f080009;
		public static final int gray = 0x7f08000a;
		/**
		 * The value skips from 0x0a on gray to 0x0c here, because index 0x0b is absent from this
		 * group.
		 */
		public static final int pressed_layer = 0x7f08000c;
		public static final int pressed_light_black_layer = 0x7f08000d;
		public static final int purple = 0x7f08000e;
		public static final int title_bg_color = 0x7f08000f;
		public static final int title_divider_color = 0x7f080010;
		public static final int title_tab = 0x7f080011;
		public static final int title_tab_bg = 0x7f080012;
		public static final int title_text_color = 0x7f080013;
		public static final int umeng_socialize_color_group = 0x7f080014;
		public static final int umeng_socialize_comments_bg = 0x7f080015;
		/**
		 * Colour id for a name that StyleIds also declares, with the value 0x7f07000a. The
		 * enclosing class decides which resource kind the int refers to.
		 */
		public static final int umeng_socialize_divider = 0x7f080016;
		public static final int umeng_socialize_edit_bg = 0x7f080017;
		public static final int umeng_socialize_grid_divider_line = 0x7f080018;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f080019;
		public static final int umeng_socialize_list_item_textcolor = 0x7f08001a;
		public static final int umeng_socialize_text_friends_list = 0x7f08001b;
		public static final int umeng_socialize_text_share_content = 0x7f08001c;
		public static final int umeng_socialize_text_time = 0x7f08001d;
		public static final int umeng_socialize_text_title = 0x7f08001e;
		public static final int umeng_socialize_text_ucenter = 0x7f08001f;
		public static final int umeng_socialize_ucenter_bg = 0x7f080020;
		public static final int white = 0x7f080021;
	}

	/**
	 * Layout identifiers sharing the upper half 0x7f03. The early entries have wide gaps:
	 * activity_main is index 7, and html5_fragment at 0x13 is followed by item_simple_text at
	 * 0x1a. The prefixed entries from umeng_bak_at_list at 0x29 to umeng_socialize_titile_bar at
	 * 0x3c are contiguous, 41 to 60 decimal, 20 values for 20 fields.
	 */
	public static final class LayoutIds {
		public static final int activity_main = 0x7f030007;
		public static final int default_titlebar = 0x7f03000d;
		public static final int default_toast_view = 0x7f03000e;
		public static final int dialog_list = 0x7f03000f;
		public static final int dialog_simple = 0x7f030010;
		public static final int html5_activity = 0x7f030012;
		public static final int html5_fragment = 0x7f030013;
		public static final int item_simple_text = 0x7f03001a;
		/**
		 * First of the 20 consecutive layout indices; each following field adds exactly one up to
		 * 0x3c at the end of the group.
		 */
		public static final int umeng_bak_at_list = 0x7f030029;
		public static final int umeng_bak_at_list_item = 0x7f03002a;
		public static final int umeng_bak_platform_item_simple = 0x7f03002b;
		public static final int umeng_bak_platform_selector_dialog = 0x7f03002c;
		public static final int umeng_socialize_at_item = 0x7f03002d;
		public static final int umeng_socialize_at_overlay = 0x7f03002e;
		public static final int umeng_socialize_at_view = 0x7f03002f;
		public static final int umeng_socialize_base_alert_dialog = 0x7f030030;
		public static final int umeng_socialize_base_alert_dialog_button = 0x7f030031;
		public static final int umeng_socialize_bind_select_dialog = 0x7f030032;
		public static final int umeng_socialize_composer_header = 0x7f030033;
		public static final int umeng_socialize_failed_load_page = 0x7f030034;
		public static final int umeng_socialize_full_alert_dialog = 0x7f030035;
		public static final int umeng_socialize_full_alert_dialog_item = 0x7f030036;
		public static final int umeng_socialize_full_curtain = 0x7f030037;
		public static final int umeng_socialize_oauth_dialog = 0x7f030038;
		public static final int umeng_socialize_post_share = 0x7f030039;
		public static final int umeng_socialize_shareboard_item = 0x7f03003a;
		public static final int umeng_socialize_simple_spinner_item = 0x7f03003b;
		public static final int umeng_socialize_titile_bar = 0x7f03003c;
	}

}
