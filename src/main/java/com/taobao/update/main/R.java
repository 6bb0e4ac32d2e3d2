package com.taobao.update.main;

public final class R {
   public static final class anim {
	   public final static int dialog_main_hide_amination = 2130772010;
       public final static int dialog_main_show_amination = 2130772011;
       public final static int dialog_root_hide_amin = 2130772012;
       public final static int dialog_root_show_amin = 2130772013;
   }
   public static final class color {
       public final static int B_A = 2131099648;
       public final static int C_white = 2131099649;
       public final static int E_black_light_3 = 2131099650;
       public final static int F_black_light_4 = 2131099651;
       public final static int G = 2131099652;
       public final static int G_black_light_5 = 2131099653;
       public final static int H_orange_light_1 = 2131099664;
       public final static int K_black_light_6 = 2131099665;
       public final static int T = 2131099666;
       public final static int orange = 2131099925;
       public final static int thumbColor = 2131099965;
       public final static int transparent = 2131099971;

   }


    public static final class drawable {
        public static final int background_transparent = 2131230823;
        public static final int bundle_bg = 2131230904;
        public static final int button_bg_gray = 2131230906;
        public static final int button_bg_normal = 2131230907;
        public static final int button_text_normal = 2131230908;
        public static final int checkbox = 2131230914;
        public static final int checkbox_locked = 2131230915;
        public static final int checkbox_locked_unchecked = 2131230916;
        public static final int checkbox_normal = 2131230917;
        public static final int checkbox_on = 2131230918;
        public static final int dialog_background = 2131230994;
        public static final int progress = 2131231247;
        public static final int progress_bg = 2131231250;
        public static final int progress_drawable = 2131231251;
        public static final int progress_horizontal_bg = 2131231252;
        public static final int shape_button_gray_dw = 2131231306;
        public static final int shape_button_gray_nm = 2131231307;
        public static final int shape_button_normal_ds = 2131231308;
        public static final int shape_button_normal_dw = 2131231309;
        public static final int shape_button_normal_gray_dw = 2131231310;
        public static final int shape_button_normal_gray_nm = 2131231311;
        public static final int shape_button_normal_nm = 2131231312;
    }
    public static final class id {
        public static final int downloadBar = 2131296570;
        public static final int downloadImage = 2131296571;
        public static final int downloadText = 2131296572;
        public static final int line = 2131296878;
        public static final int message_scrollView = 2131296945;
        public static final int pb1 = 2131296987;
        public static final int shape_bacground = 2131297122;
        public static final int tvUpdatePercent = 2131297244;
        public static final int update_button_accept = 2131297388;
        public static final int update_button_cancel = 2131297389;
        public static final int update_contentDialog = 2131297390;
        public static final int update_dialog_content = 2131297391;
        public static final int update_dialog_rootView = 2131297392;
        public static final int update_message = 2131297393;
        public static final int update_title = 2131297394;
    }

    public static final class layout {
        public static final int update_coerce = 2131493138;
        public static final int update_dialog = 2131493139;
        public static final int update_notification = 2131493140;
    }

	public static final class string {
		public final static int atlasdd_deploy_sucess_tip = 2131820651;
		public final static int confirm_forceupdate_cancel = 2131820700;
		public final static int confirm_forceupdate_install = 2131820701;
		public final static int confirm_install_hint = 2131820702;
		public final static int confirm_install_hint1 = 2131820703;
		public final static int notice_errorupdate = 2131820972;
		public final static int notice_noupdate = 2131820973;
		public final static int notice_undercapacity = 2131820974;
		public final static int notice_update_app = 2131820975;
		public final static int notice_update_checking = 2131820976;
		public final static int notice_update_err_io = 2131820977;
		public final static int notice_update_err_md5 = 2131820978;
		public final static int notice_update_err_network = 2131820979;
		public final static int notice_update_err_nonetwork = 2131820980;
		public final static int notice_update_err_url = 2131820981;
		public final static int notice_update_service_err = 2131820982;
        public final static int updata_lephone_text = 2131821192;
        public final static int updata_shakira_text = 2131821193;
        public final static int update_no_network = 2131821194;
        public final static int update_no_sdcard = 2131821195;
        public final static int update_no_sdcard_space = 2131821196;
        public final static int update_notification_downloading = 2131821197;
        public final static int update_notification_error = 2131821198;
        public final static int update_notification_fail = 2131821199;
        public final static int update_notification_finish = 2131821200;
        public final static int update_notification_start = 2131821201;
		
		public final static int install = 2131820893;
		public final static int exit = 2131820817;
		
		public static final int dialog_message_update_newversion = 2131820790;
		public static final int dialog_title_update_progress = 2131820791;
		

	}

}
