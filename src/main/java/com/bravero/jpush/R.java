package com.bravero.jpush;

public final class R {

	public static final class color {
		public static final int emui_color_gray_1 = 2131099831;
		public static final int emui_color_gray_10 = 2131099832;
		public static final int emui_color_gray_7 = 2131099833;
	}

	public static final class drawable {
		public static final int push_pure_close = 2131231259;
		public static final int stat_sys_third_app_notify = 2131231344;
	}

	public static final class id {
		public static final int enable_service_text = 2131296594;
		public static final int push_big_bigtext_defaultView = 2131297005;
		public static final int push_big_bigview_defaultView = 2131297006;
		public static final int push_big_defaultView = 2131297007;
		public static final int push_big_notification = 2131297008;
		public static final int push_big_notification_content = 2131297009;
		public static final int push_big_notification_date = 2131297010;
		public static final int push_big_notification_icon = 2131297011;
		public static final int push_big_notification_icon2 = 2131297012;
		public static final int push_big_notification_title = 2131297013;
		public static final int push_big_pic_default_Content = 2131297014;
		public static final int push_big_text_notification_area = 2131297015;
		public static final int push_pure_bigview_banner = 2131297016;
		public static final int push_pure_bigview_expanded = 2131297017;
		public static final int push_pure_close = 2131297018;
	}

	public static final class layout {
		public static final int activity_endisable_service = 2131492908;
		public static final int hwpush_trans_activity = 2131493025;
		public static final int push_expandable_big_image_notification = 2131493118;
		public static final int push_expandable_big_text_notification = 2131493119;
		public static final int push_pure_pic_notification_f6 = 2131493120;
		public static final int push_pure_pic_notification_f7 = 2131493121;
		public static final int push_pure_pic_notification_f8 = 2131493122;
		public static final int push_pure_pic_notification_f9 = 2131493123;
		public static final int push_pure_pic_notification_f9_275 = 2131493124;
		public static final int push_pure_pic_notification_f9_337 = 2131493125;
	}

	public static final class string {
		public static final int BRINOMEX_PRIVATES_CHANNEL_high = 2131820544;
		public static final int BRINOMEX_PRIVATES_CHANNEL_low = 2131820545;
		public static final int BRINOMEX_PRIVATES_CHANNEL_normal = 2131820546;
		public static final int BRINOMEX_PRIVATES_CHANNEL_silence = 2131820547;
		public static final int hms_apk_not_installed_hints = 2131820873;
		public static final int hms_bindfaildlg_message = 2131820874;
		public static final int hms_bindfaildlg_title = 2131820875;
		public static final int hms_confirm = 2131820876;
		public static final int hms_is_spoof = 2131820877;
		public static final int hms_push_channel = 2131820878;
		public static final int hms_spoof_hints = 2131820879;
		public static final int push_cat_body = 2131821026;
		public static final int push_cat_head = 2131821027;
		public static final int system_default_channel = 2131821124;
	}

	public static final class style {
		public static final int Base_Translucent = 2131886282;
	}
}
