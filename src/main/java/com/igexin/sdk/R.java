package com.igexin.sdk;

public final class R {
    public static final class id {
        public static final int getui_bigview_banner = 0x7f090060;

        public static final int getui_bigview_expanded = 0x7f09005f;

        public static final int getui_headsup_banner = 0x7f090062;

        public static final int getui_notification_headsup = 0x7f090061;

        public static final int getui_icon_headsup = 0x7f090064;

        public static final int getui_title_headsup = 0x7f090065;

        public static final int getui_time_headsup = 0x7f090066;

        public static final int getui_message_headsup = 0x7f090067;

        public static final int getui_big_imageView_headsup = 0x7f090068;

        public static final int getui_big_text_headsup = 0x7f090069;

        public static final int getui_big_default_Content = 0x7f09006a;

        public static final int getui_big_defaultView = 0x7f09006b;

        public static final int m_background = 0x7f090077;

        public static final int getui_big_bigview_defaultView = 0x7f090073;

        public static final int getui_big_bigtext_defaultView = 0x7f090074;

        public static final int notification_layout = 0x7f0900ba;

        public static final int notification_background = 0x7f0900b9;

        public static final int notification_icon = 0x7f0900bb;

        public static final int notification_right_left = 0x7f0900bd;

        public static final int notification_right_top_left = 0x7f0900be;

        public static final int notification_right_under_left = 0x7f0900c1;

        public static final int notification_name = 0x7f0900bf;

        public static final int notification_version = 0x7f0900c0;

        public static final int notification_fullsize = 0x7f0900c2;

        public static final int notification_diffsize = 0x7f0900c3;

        public static final int notification_update_text = 0x7f0900c5;

        public static final int app_name_title = 0x7f090078;

        public static final int app_logo = 0x7f090079;

        public static final int app_logo_province = 0x7f09007a;

        public static final int app_name = 0x7f09007b;

        public static final int app_version = 0x7f09007c;

        public static final int app_size = 0x7f09007d;

        public static final int app_need_size = 0x7f09007e;

        public static final int app_progress = 0x7f09007f;

        public static final int click_upload = 0x7f090080;

        public static final int upload_status = 0x7f090081;

        public static final int update = 0x7f090082;

        public static final int update_msg = 0x7f090083;

        public static final int update_msg1 = 0x7f090084;

        public static final int update_msg2 = 0x7f090085;

        public static final int down_click_linearLayout = 0x7f090086;

        public static final int manage_app = 0x7f090088;

        public static final int other_operation = 0x7f090087;

        public static final int wifi_download = 0x7f090089;

        public static final int next_time = 0x7f09008a;

        public static final int click_down = 0x7f09008b;

        public static final int click_down_img = 0x7f09008c;

        public static final int maybe = 0x7f09008d;

        public static final int maybe_list = 0x7f09008e;

        public static final int recommend_lin1 = 0x7f09008f;

        public static final int recommend_lin2 = 0x7f090095;

        public static final int recommend_lin3 = 0x7f09009b;

        public static final int recommend_lin4 = 0x7f0900a1;

        public static final int recommend_logo1 = 0x7f090090;

        public static final int recommend_logo2 = 0x7f090096;

        public static final int recommend_logo3 = 0x7f09009c;

        public static final int recommend_logo4 = 0x7f0900a2;

        public static final int recommend1 = 0x7f090094;

        public static final int recommend2 = 0x7f09009a;

        public static final int recommend3 = 0x7f0900a0;

        public static final int recommend4 = 0x7f0900a6;

        public static final int recommend_pro1 = 0x7f090092;

        public static final int recommend_pro2 = 0x7f090098;

        public static final int recommend_pro3 = 0x7f09009e;

        public static final int recommend_pro4 = 0x7f0900a4;

        public static final int status1 = 0x7f090093;

        public static final int status2 = 0x7f090099;

        public static final int status3 = 0x7f09009f;

        public static final int status4 = 0x7f0900a5;

        public static final int rec_install1 = 0x7f090091;

        public static final int rec_install2 = 0x7f090097;

        public static final int rec_install3 = 0x7f09009d;

        public static final int rec_install4 = 0x7f0900a3;

        public static final int close = 0x7f0900a7;

        public static final int getui_notification_bg = 0x7f090051;

        public static final int getui_notification_icon = 0x7f090052;

        public static final int getui_notification_date = 0x7f090053;

        public static final int getui_notification_icon2 = 0x7f090054;

        public static final int getui_notification_style1 = 0x7f090055;

        public static final int getui_notification_style1_title = 0x7f090056;

        public static final int getui_notification_style1_content = 0x7f090057;

        public static final int getui_notification_style2 = 0x7f090058;

        public static final int getui_notification__style2_title = 0x7f090059;

        public static final int getui_notification_style3 = 0x7f09005a;

        public static final int getui_notification_style3_content = 0x7f09005b;

        public static final int getui_notification_style4 = 0x7f09005c;

        public static final int getui_notification_download_content = 0x7f09005d;

        public static final int getui_notification_download_progressbar = 0x7f09005e;

        public static final int getui_big_notification = 0x7f09006f;

        public static final int getui_big_notification_icon = 0x7f09006c;

        public static final int getui_big_notification_date = 0x7f09006d;

        public static final int getui_big_notification_icon2 = 0x7f09006e;

        public static final int getui_big_notification_title = 0x7f090070;

        public static final int getui_big_notification_content = 0x7f090072;

        public static final int getui_big_imageView_headsup2 = 0x7f090063;

        public static final int notification_right = 0x7f0900bc;

        public static final int getui_big_notification_title_center = 0x7f090071;

        public static final int notification_update_icon = 0x7f0900c4;

        public static final int download_layout = 0x7f0900c6;

        public static final int status = 0x7f0900c7;

        public static final int status_img = 0x7f0900c8;

        public static final int status_txt = 0x7f0900c9;

        public static final int download_app_name = 0x7f0900ca;

        public static final int download_app_version = 0x7f0900cb;

        public static final int downlaod_progress_horizontal = 0x7f0900cc;

        public static final int setup_layout = 0x7f0900cd;

        public static final int setup_app_name = 0x7f0900ce;

        public static final int setup_app_version = 0x7f0900cf;

        public static final int setup_message = 0x7f0900d0;

        public static final int setup_icon = 0x7f0900d1;

        public static final int setup_text = 0x7f0900d2;
    }

    public static final class layout {
        public static final int getui_notification = 0x7f030011;

        public static final int increment_popup_dialog = 0x7f030014;

        public static final int notification_inc = 0x7f030021;
    }
}
