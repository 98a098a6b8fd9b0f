package com.dorlebex.camera;

public final class R {
	public static final class anim {
		public static final int on_screen_hint_enter = 2130968577;
		public static final int on_screen_hint_exit = 2130968578;
    	}
    
	public static final class array {
        public static final int flashmode_icons = 2131361795;
        public static final int pref_camera_coloreffect_entries = 2131361796;
        public static final int pref_camera_coloreffect_entryvalues = 2131361797;
        public static final int pref_camera_flashmode_entries = 2131361798;
        public static final int pref_camera_flashmode_entryvalues = 2131361799;
        public static final int pref_camera_flashmode_icons = 2131361800;
        public static final int pref_camera_focusmode_entries = 2131361801;
        public static final int pref_camera_focusmode_entryvalues = 2131361802;
        public static final int pref_camera_jpegquality_entries = 2131361803;
        public static final int pref_camera_jpegquality_entryvalues = 2131361804;
        public static final int pref_camera_picturesize_entries = 2131361805;
        public static final int pref_camera_picturesize_entryvalues = 2131361806;
        public static final int pref_camera_recordlocation_entries = 2131361807;
        public static final int pref_camera_recordlocation_entryvalues = 2131361808;
        public static final int pref_camera_recordlocation_icons = 2131361809;
        public static final int pref_camera_scenemode_entries = 2131361810;
        public static final int pref_camera_scenemode_entryvalues = 2131361811;
        public static final int pref_camera_video_flashmode_entries = 2131361812;
        public static final int pref_camera_video_flashmode_entryvalues = 2131361813;
        public static final int pref_camera_video_flashmode_icons = 2131361814;
        public static final int pref_camera_whitebalance_entries = 2131361815;
        public static final int pref_camera_whitebalance_entryvalues = 2131361816;
        public static final int pref_camera_whitebalance_icons = 2131361817;
        public static final int pref_video_quality_entries = 2131361818;
        public static final int pref_video_quality_entryvalues = 2131361819;
        public static final int recordlocation_icons = 2131361820;
        public static final int video_flashmode_icons = 2131361821;
        public static final int video_quality_icons = 2131361822;
        public static final int whitebalance_icons = 2131361823;
    }
	public static final class attr {
        public static final int defaultValue = 2130772013;
		public static final int entries = 2130772015;
		public static final int entryValues = 2130772014;
		public static final int icons = 2130772009;
		public static final int key = 2130772012;
		public static final int largeIcons = 2130772011;
		public static final int modes = 2130772010;
		public static final int title_1 = 2130771968;
    }
    
	public static final class color {
        public static final int recording_time_elapsed_text = 2131427348;
        public static final int recording_time_remaining_text = 2131427349;
    }
	
	public static final class dimen {
        public static final int hint_y_offset = 2131230748;
    }
	
	public static final class drawable {
        public static final int back_button_button_selector = 2130837506;
        public static final int back_button_released = 2130837507;
        public static final int back_to_gallery_button_pressed = 2130837508;
        public static final int back_to_gallery_button_released = 2130837509;
        public static final int back_to_gallery_button_selector = 2130837510;
        public static final int bg_camera_pattern = 2130837512;
        public static final int border_last_picture = 2130837513;
        public static final int border_last_picture_normal = 2130837514;
        public static final int border_last_picture_pressed = 2130837515;
        public static final int border_view_finder = 2130837516;
        public static final int btn_camera_review = 2130837522;
        public static final int btn_camera_review_highlight = 2130837523;
        public static final int btn_camera_review_normal = 2130837524;
        public static final int btn_camera_review_pressed = 2130837525;
        public static final int btn_ic_camera_shutter = 2130837530;
        public static final int btn_ic_mode_switch_camera = 2130837531;
        public static final int btn_ic_mode_switch_video = 2130837532;
        public static final int btn_ic_review_cancel = 2130837533;
        public static final int btn_ic_review_done = 2130837534;
        public static final int btn_ic_review_play = 2130837535;
        public static final int btn_ic_review_retake_photo = 2130837536;
        public static final int btn_ic_review_retake_video = 2130837537;
        public static final int btn_ic_video_record = 2130837538;
        public static final int btn_ic_video_record_stop = 2130837539;
        public static final int btn_mode_switch_bg = 2130837540;
        public static final int btn_mode_switch_knob = 2130837541;
        public static final int btn_mode_switch_knob_normal = 2130837542;
        public static final int btn_mode_switch_knob_pressed = 2130837543;
        public static final int btn_shutter = 2130837548;
        public static final int btn_shutter_normal = 2130837549;
        public static final int btn_shutter_pressed = 2130837550;
        public static final int camera_background = 2130837553;
        public static final int camera_bg_blue = 2130837554;
        public static final int camera_bg_green = 2130837555;
        public static final int camera_snap_area_land = 2130837559;
        public static final int focus_focus_failed = 2130837586;
        public static final int focus_focused = 2130837587;
        public static final int focus_focusing = 2130837588;
        public static final int ic_launcher_video_camera = 2130837595;
        public static final int ic_menu_camera_video_view = 2130837596;
        public static final int ic_menu_gallery = 2130837597;
        public static final int ic_menuselect_camera_facing_back = 2130837598;
        public static final int ic_menuselect_camera_facing_front = 2130837599;
        public static final int ic_menuselect_flash_auto = 2130837600;
        public static final int ic_menuselect_flash_off = 2130837601;
        public static final int ic_menuselect_flash_on = 2130837602;
        public static final int ic_menuselect_gps_off = 2130837603;
        public static final int ic_menuselect_gps_on = 2130837604;
        public static final int ic_menuselect_off = 2130837605;
        public static final int ic_menuselect_on = 2130837606;
        public static final int ic_menuselect_wb_auto = 2130837607;
        public static final int ic_menuselect_wb_cloudy = 2130837608;
        public static final int ic_menuselect_wb_daylight = 2130837609;
        public static final int ic_menuselect_wb_fluorescent = 2130837610;
        public static final int ic_menuselect_wb_incandescent = 2130837611;
        public static final int ic_recording_indicator = 2130837612;
        public static final int ic_viewfinder_camera_facing_back = 2130837613;
        public static final int ic_viewfinder_camera_facing_front = 2130837614;
        public static final int ic_viewfinder_flash_auto = 2130837615;
        public static final int ic_viewfinder_flash_off = 2130837616;
        public static final int ic_viewfinder_flash_on = 2130837617;
        public static final int ic_viewfinder_gps_no_signal = 2130837618;
        public static final int ic_viewfinder_gps_off = 2130837619;
        public static final int ic_viewfinder_gps_on = 2130837620;
        public static final int ic_viewfinder_iconbar = 2130837621;
        public static final int ic_viewfinder_settings = 2130837622;
        public static final int ic_viewfinder_video_quality_high = 2130837623;
        public static final int ic_viewfinder_video_quality_low = 2130837624;
        public static final int ic_viewfinder_video_quality_mms = 2130837625;
        public static final int ic_viewfinder_video_quality_youtube = 2130837626;
        public static final int ic_viewfinder_wb_auto = 2130837627;
        public static final int ic_viewfinder_wb_cloudy = 2130837628;
        public static final int ic_viewfinder_wb_daylight = 2130837629;
        public static final int ic_viewfinder_wb_fluorescent = 2130837630;
        public static final int ic_viewfinder_wb_incandescent = 2130837631;
        public static final int menu_popup = 2130837672;
        public static final int menu_popup_triangle = 2130837673;
        public static final int on_screen_hint_frame = 2130837692;
        public static final int scrollbar_handle_vertical = 2130837707;
        public static final int shoot_btn_pressed = 2130837710;
        public static final int shoot_btn_released = 2130837711;
        public static final int switch_camera_button_pressed = 2130837714;
        public static final int switch_camera_button_released = 2130837715;
        public static final int switch_camera_button_selector = 2130837716;
        public static final int take_picture_button_selector = 2130837717;
        public static final int thumb_image_preview_pressed = 2130837720;
        public static final int thumb_image_preview_released = 2130837721;
        public static final int thumb_image_preview_selector = 2130837722;
        public static final int top_bar_go_to_camera_pressed = 2130837730;
        public static final int top_bar_go_to_camera_released = 2130837731;
        public static final int zoom_background = 2130837737;
        public static final int zoom_finetickmark = 2130837738;
        public static final int zoom_slider = 2130837739;
        public static final int zoom_tickmark = 2130837740;
    }
	
	public static final class id {
        public static final int ActualCameraPreviewView = 2131492907;
        public static final int FrameImageView = 2131492906;
        public static final int GoBackButton = 2131492905;
        public static final int GreenContainer = 2131492909;
        public static final int LeftButtonsContainer = 2131492902;
        public static final int OldSwitchToGalleryButton = 2131492904;
        public static final int SwitchCameraButton = 2131492910;
        public static final int blinkContainer = 2131492908;
        public static final int btn_cancel = 2131492888;
        public static final int btn_done = 2131492892;
        public static final int btn_play = 2131492890;
        public static final int btn_retake = 2131492889;
        public static final int camera = 2131492897;
        public static final int camera_preview = 2131492900;
        public static final int camera_switch = 2131492913;
        public static final int camera_switch_icon = 2131492914;
        public static final int camera_switch_set = 2131492911;
        public static final int control_bar = 2131492887;
        public static final int focus_rectangle = 2131492901;
        public static final int frame = 2131492899;
        public static final int frame_layout = 2131492898;
        public static final int message = 2131493007;
        public static final int recording_time = 2131493020;
        public static final int recording_time_rect = 2131493019;
        public static final int review_thumbnail = 2131492903;
        public static final int shutter_button = 2131492891;
        public static final int video_camera = 2131493017;
        public static final int video_frame = 2131493018;
        public static final int video_switch_icon = 2131492912;
    }
	
	public static final class layout {
        public static final int attach_camera_control = 2130903041;
        public static final int camera = 2130903043;
        public static final int camera_control = 2130903044;
        public static final int on_screen_hint = 2130903057;
        public static final int video_camera = 2130903063;
    }
	
	public static final class raw {
        public static final int polaroid_camera_click = 2131099648;
    }
	
	public static final class style {
        public static final int Animation_OnScreenHint = 2131296257;
        public static final int AppTheme = 2131296258;
        public static final int BasicDialogStyle = 2131296260;
        public static final int BlackSemiTransparentBackground = 2131296261;
        public static final int BluishSemiTransparentBackground = 2131296262;
        public static final int FullTransparentBackground = 2131296265;
        public static final int OnScreenHintTextAppearance = 2131296267;
        public static final int OnScreenHintTextAppearance_Small = 2131296268;
        public static final int ReviewControlGroup = 2131296269;
        public static final int ReviewControlIcon = 2131296270;
        public static final int ReviewControlText = 2131296271;
    }

	public static final class string {
        public static final int DORLEBEX_IMAGES_ROOT_FOLDER = 2131165592;
        public static final int DORLEBEX_KID_IMAGES_FOLDER_SUFFIX = 2131165593;
        public static final int access_sd_fail = 2131165595;
        public static final int app_name = 2131165478;
        public static final int camera_error_title = 2131165599;
        public static final int camera_gallery_photos_text = 2131165600;
        public static final int camera_label = 2131165601;
        public static final int cannot_connect_camera = 2131165603;
        public static final int confirm_restore_message = 2131165483;
        public static final int confirm_restore_title = 2131165484;
        public static final int details_ok = 2131165613;
        public static final int gallery_camera_bucket_name = 2131165616;
        public static final int gallery_camera_videos_bucket_name = 2131165617;
        public static final int image_file_name_format = 2131165626;
        public static final int no_storage = 2131165632;
        public static final int not_enough_space = 2131165633;
        public static final int pref_camcorder_settings_category = 2131165638;
        public static final int pref_camera_coloreffect_default = 2131165639;
        public static final int pref_camera_coloreffect_entry_aqua = 2131165640;
        public static final int pref_camera_coloreffect_entry_bluetint = 2131165641;
        public static final int pref_camera_coloreffect_entry_greentint = 2131165642;
        public static final int pref_camera_coloreffect_entry_mono = 2131165643;
        public static final int pref_camera_coloreffect_entry_mosaic = 2131165644;
        public static final int pref_camera_coloreffect_entry_negative = 2131165645;
        public static final int pref_camera_coloreffect_entry_none = 2131165646;
        public static final int pref_camera_coloreffect_entry_pastel = 2131165647;
        public static final int pref_camera_coloreffect_entry_posterize = 2131165648;
        public static final int pref_camera_coloreffect_entry_redtint = 2131165649;
        public static final int pref_camera_coloreffect_entry_sepia = 2131165650;
        public static final int pref_camera_coloreffect_entry_solarize = 2131165651;
        public static final int pref_camera_coloreffect_title = 2131165652;
        public static final int pref_camera_flashmode_default = 2131165653;
        public static final int pref_camera_flashmode_entry_auto = 2131165654;
        public static final int pref_camera_flashmode_entry_off = 2131165655;
        public static final int pref_camera_flashmode_entry_on = 2131165656;
        public static final int pref_camera_flashmode_no_flash = 2131165657;
        public static final int pref_camera_flashmode_title = 2131165658;
        public static final int pref_camera_focusmode_default = 2131165659;
        public static final int pref_camera_focusmode_entry_auto = 2131165660;
        public static final int pref_camera_focusmode_entry_infinity = 2131165661;
        public static final int pref_camera_focusmode_entry_macro = 2131165662;
        public static final int pref_camera_focusmode_title = 2131165663;
        public static final int pref_camera_id_default = 2131165664;
        public static final int pref_camera_id_entry_back = 2131165665;
        public static final int pref_camera_id_entry_front = 2131165666;
        public static final int pref_camera_id_title = 2131165667;
        public static final int pref_camera_jpegquality_default = 2131165668;
        public static final int pref_camera_jpegquality_entry_fine = 2131165669;
        public static final int pref_camera_jpegquality_entry_normal = 2131165670;
        public static final int pref_camera_jpegquality_entry_superfine = 2131165671;
        public static final int pref_camera_jpegquality_title = 2131165672;
        public static final int pref_camera_picturesize_entry_1024x768 = 2131165673;
        public static final int pref_camera_picturesize_entry_1600x1200 = 2131165674;
        public static final int pref_camera_picturesize_entry_2048x1536 = 2131165675;
        public static final int pref_camera_picturesize_entry_2592x1936 = 2131165676;
        public static final int pref_camera_picturesize_entry_320x240 = 2131165677;
        public static final int pref_camera_picturesize_entry_640x480 = 2131165678;
        public static final int pref_camera_picturesize_title = 2131165679;
        public static final int pref_camera_recordlocation_default = 2131165680;
        public static final int pref_camera_recordlocation_entry_off = 2131165681;
        public static final int pref_camera_recordlocation_entry_on = 2131165682;
        public static final int pref_camera_recordlocation_title = 2131165683;
        public static final int pref_camera_scenemode_default = 2131165684;
        public static final int pref_camera_scenemode_entry_action = 2131165685;
        public static final int pref_camera_scenemode_entry_auto = 2131165686;
        public static final int pref_camera_scenemode_entry_beach = 2131165687;
        public static final int pref_camera_scenemode_entry_candlelight = 2131165688;
        public static final int pref_camera_scenemode_entry_fireworks = 2131165689;
        public static final int pref_camera_scenemode_entry_landscape = 2131165690;
        public static final int pref_camera_scenemode_entry_night = 2131165691;
        public static final int pref_camera_scenemode_entry_night_portrait = 2131165692;
        public static final int pref_camera_scenemode_entry_party = 2131165693;
        public static final int pref_camera_scenemode_entry_portrait = 2131165694;
        public static final int pref_camera_scenemode_entry_snow = 2131165695;
        public static final int pref_camera_scenemode_entry_steadyphoto = 2131165696;
        public static final int pref_camera_scenemode_entry_sunset = 2131165697;
        public static final int pref_camera_scenemode_entry_theatre = 2131165698;
        public static final int pref_camera_scenemode_title = 2131165699;
        public static final int pref_camera_settings_category = 2131165700;
        public static final int pref_camera_video_flashmode_default = 2131165701;
        public static final int pref_camera_whitebalance_default = 2131165702;
        public static final int pref_camera_whitebalance_entry_auto = 2131165703;
        public static final int pref_camera_whitebalance_entry_cloudy = 2131165704;
        public static final int pref_camera_whitebalance_entry_daylight = 2131165705;
        public static final int pref_camera_whitebalance_entry_fluorescent = 2131165706;
        public static final int pref_camera_whitebalance_entry_incandescent = 2131165707;
        public static final int pref_camera_whitebalance_title = 2131165708;
        public static final int pref_exposure_default = 2131165709;
        public static final int pref_exposure_title = 2131165710;
        public static final int pref_restore_detail = 2131165711;
        public static final int pref_restore_title = 2131165712;
        public static final int pref_video_quality_default = 2131165713;
        public static final int pref_video_quality_entry_high = 2131165714;
        public static final int pref_video_quality_entry_low = 2131165715;
        public static final int pref_video_quality_entry_mms = 2131165716;
        public static final int pref_video_quality_entry_video = 2131165717;
        public static final int pref_video_quality_title = 2131165718;
        public static final int preparing_sd = 2131165719;
        public static final int review_cancel = 2131165720;
        public static final int review_ok = 2131165721;
        public static final int review_play = 2131165722;
        public static final int review_retake = 2131165723;
        public static final int spaceIsLow_content = 2131165725;
        public static final int switch_camera_id = 2131165727;
        public static final int switch_to_camera_lable = 2131165728;
        public static final int switch_to_video_lable = 2131165729;
        public static final int video_camera_label = 2131165730;
        public static final int video_file_name_format = 2131165731;
        public static final int video_reach_size_limit = 2131165732;
        public static final int wait = 2131165733;
        public static final int zoom_control_title = 2131165734;
    }

	public static final class styleable {
        public static final int[] CameraPreference = new int[] {
            0x7f010000
        };
        public static final int CameraPreference_title_1 = 0;
        public static final int[] IconIndicator = new int[] {
            0x7f010029, 
            0x7f01002a
        };
        public static final int IconIndicator_icons = 0;
        public static final int IconIndicator_modes = 1;
        public static final int[] IconListPreference = new int[] {
            0x7f010029, 
            0x7f01002b
        };
        public static final int IconListPreference_icons = 0;
        public static final int IconListPreference_largeIcons = 1;
        public static final int[] ListPreference = new int[] {
            0x7f01002c, 
            0x7f01002d, 
            0x7f01002e, 
            0x7f01002f
        };
        public static final int ListPreference_defaultValue = 1;
        public static final int ListPreference_entries = 3;
        public static final int ListPreference_entryValues = 2;
        public static final int ListPreference_key = 0;
    }
	
	public static final class xml {
        public static final int camera_preferences = 2131034112;
        public static final int video_preferences = 2131034115;
    }
	
}
