package com.android.vending.expansion.downloader;

public final class R {

    public static final class anim {
        public static int alpha=0x7f040000;
        public static int slide_down=0x7f040001;
        public static int slide_up=0x7f040002;
    }
    public static final class attr {
        public static int adSize=0x7f010000;
        public static int adSizes=0x7f010001;
        public static int adUnitId=0x7f010002;
        public static int appTheme=0x7f010016;
        public static int badgeTextColor=0x7f010028;
        public static int buyButtonAppearance=0x7f01001d;
        public static int buyButtonHeight=0x7f01001a;
        public static int buyButtonText=0x7f01001c;
        public static int buyButtonWidth=0x7f01001b;
        public static int cameraBearing=0x7f010007;
        public static int cameraTargetLat=0x7f010008;
        public static int cameraTargetLng=0x7f010009;
        public static int cameraTilt=0x7f01000a;
        public static int cameraZoom=0x7f01000b;
        public static int circleCrop=0x7f010005;
        public static int cuDisplayOptions=0x7f010027;
        public static int environment=0x7f010017;
        public static int fragmentMode=0x7f010019;
        public static int fragmentStyle=0x7f010018;
        public static int imageAspectRatio=0x7f010004;
        public static int imageAspectRatioAdjust=0x7f010003;
        public static int liteMode=0x7f01000c;
        public static int mapType=0x7f010006;
        public static int maskedWalletDetailsBackground=0x7f010020;
        public static int maskedWalletDetailsButtonBackground=0x7f010022;
        public static int maskedWalletDetailsButtonTextAppearance=0x7f010021;
        public static int maskedWalletDetailsHeaderTextAppearance=0x7f01001f;
        public static int maskedWalletDetailsLogoImageType=0x7f010024;
        public static int maskedWalletDetailsLogoTextColor=0x7f010023;
        public static int maskedWalletDetailsTextAppearance=0x7f01001e;
        public static int placementTag=0x7f010026;
        public static int uiCompass=0x7f01000d;
        public static int uiMapToolbar=0x7f010015;
        public static int uiRotateGestures=0x7f01000e;
        public static int uiScrollGestures=0x7f01000f;
        public static int uiTiltGestures=0x7f010010;
        public static int uiZoomControls=0x7f010011;
        public static int uiZoomGestures=0x7f010012;
        public static int useViewLifecycle=0x7f010013;
        public static int windowTransitionStyle=0x7f010025;
        public static int zOrderOnTop=0x7f010014;
    }
    public static final class color {
        public static int common_action_bar_splitter=0x7f080009;
        public static int common_signin_btn_dark_text_default=0x7f080000;
        public static int common_signin_btn_dark_text_disabled=0x7f080002;
        public static int common_signin_btn_dark_text_focused=0x7f080003;
        public static int common_signin_btn_dark_text_pressed=0x7f080001;
        public static int common_signin_btn_default_background=0x7f080008;
        public static int common_signin_btn_light_text_default=0x7f080004;
        public static int common_signin_btn_light_text_disabled=0x7f080006;
        public static int common_signin_btn_light_text_focused=0x7f080007;
        public static int common_signin_btn_light_text_pressed=0x7f080005;
        public static int common_signin_btn_text_dark=0x7f080017;
        public static int common_signin_btn_text_light=0x7f080018;
        public static int wallet_bright_foreground_disabled_holo_light=0x7f08000f;
        public static int wallet_bright_foreground_holo_dark=0x7f08000a;
        public static int wallet_bright_foreground_holo_light=0x7f080010;
        public static int wallet_dim_foreground_disabled_holo_dark=0x7f08000c;
        public static int wallet_dim_foreground_holo_dark=0x7f08000b;
        public static int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f08000e;
        public static int wallet_dim_foreground_inverse_holo_dark=0x7f08000d;
        public static int wallet_highlighted_text_holo_dark=0x7f080014;
        public static int wallet_highlighted_text_holo_light=0x7f080013;
        public static int wallet_hint_foreground_holo_dark=0x7f080012;
        public static int wallet_hint_foreground_holo_light=0x7f080011;
        public static int wallet_holo_blue_light=0x7f080015;
        public static int wallet_link_text_light=0x7f080016;
        public static int wallet_primary_text_holo_light=0x7f080019;
        public static int wallet_secondary_text_holo_dark=0x7f08001a;
    }
    public static final class drawable {
        public static int back_b=0x7f020000;
        public static int back_button=0x7f020001;
        public static int back_clicked=0x7f020002;
        public static int banner=0x7f020003;
        public static int bar=0x7f020004;
        public static int close=0x7f020005;
        public static int common_full_open_on_phone=0x7f020006;
        public static int common_ic_googleplayservices=0x7f020007;
        public static int common_signin_btn_icon_dark=0x7f020008;
        public static int common_signin_btn_icon_disabled_dark=0x7f020009;
        public static int common_signin_btn_icon_disabled_focus_dark=0x7f02000a;
        public static int common_signin_btn_icon_disabled_focus_light=0x7f02000b;
        public static int common_signin_btn_icon_disabled_light=0x7f02000c;
        public static int common_signin_btn_icon_focus_dark=0x7f02000d;
        public static int common_signin_btn_icon_focus_light=0x7f02000e;
        public static int common_signin_btn_icon_light=0x7f02000f;
        public static int common_signin_btn_icon_normal_dark=0x7f020010;
        public static int common_signin_btn_icon_normal_light=0x7f020011;
        public static int common_signin_btn_icon_pressed_dark=0x7f020012;
        public static int common_signin_btn_icon_pressed_light=0x7f020013;
        public static int common_signin_btn_text_dark=0x7f020014;
        public static int common_signin_btn_text_disabled_dark=0x7f020015;
        public static int common_signin_btn_text_disabled_focus_dark=0x7f020016;
        public static int common_signin_btn_text_disabled_focus_light=0x7f020017;
        public static int common_signin_btn_text_disabled_light=0x7f020018;
        public static int common_signin_btn_text_focus_dark=0x7f020019;
        public static int common_signin_btn_text_focus_light=0x7f02001a;
        public static int common_signin_btn_text_light=0x7f02001b;
        public static int common_signin_btn_text_normal_dark=0x7f02001c;
        public static int common_signin_btn_text_normal_light=0x7f02001d;
        public static int common_signin_btn_text_pressed_dark=0x7f02001e;
        public static int common_signin_btn_text_pressed_light=0x7f02001f;
        public static int facebook_icon=0x7f020020;
        public static int ic_plusone_medium_off_client=0x7f020021;
        public static int ic_plusone_small_off_client=0x7f020022;
        public static int ic_plusone_standard_off_client=0x7f020023;
        public static int ic_plusone_tall_off_client=0x7f020024;
        public static int icon=0x7f020025;
        public static int icon_global=0x7f020026;
        public static int icon_launcher_36x36=0x7f020027;
        public static int icon_launcher_42x42=0x7f020028;
        public static int icon_launcher_72x72=0x7f020029;
        public static int loading=0x7f02002a;
        public static int loading_default=0x7f02002b;
        public static int news=0x7f02002c;
        public static int notify_panel_notification_icon_bg=0x7f02002d;
        public static int playhaven=0x7f02002e;
        public static int playhaven_badge=0x7f02002f;
        public static int playhaven_overlay=0x7f020030;
        public static int powered_by_google_dark=0x7f020031;
        public static int powered_by_google_light=0x7f020032;
    }
    public static final class id {
        public static int CertifiCancel=0x7f0a003c;
        public static int CertifiYes=0x7f0a003b;
        public static int CertificationFrame=0x7f0a0038;
        public static int ConfirmOk=0x7f0a0047;
        public static int FrameAdWhirl=0x7f0a004f;
        public static int FrameNews=0x7f0a004b;
        public static int SmsCancel=0x7f0a0044;
        public static int SmsYes=0x7f0a0043;
        public static int adjust_height=0x7f0a0001;
        public static int adjust_width=0x7f0a0002;
        public static int animation=0x7f0a0019;
        public static int appIcon=0x7f0a0057;
        public static int approveCellular=0x7f0a0026;
        public static int auto=0x7f0a001a;
        public static int book_now=0x7f0a0011;
        public static int buttonRow=0x7f0a0029;
        public static int button_cancle=0x7f0a004e;
        public static int button_go=0x7f0a004c;
        public static int button_news=0x7f0a004d;
        public static int buyButton=0x7f0a000d;
        public static int buy_now=0x7f0a0012;
        public static int buy_with_google=0x7f0a0013;
        public static int cancel=0x7f0a0030;
        public static int cancelButton=0x7f0a0024;
        public static int certifiConfirmLayout=0x7f0a0045;
        public static int certifiConfirmText=0x7f0a0046;
        public static int certifiSelectLayout=0x7f0a0039;
        public static int certificationText=0x7f0a003a;
        public static int certificationText2=0x7f0a0042;
        public static int classic=0x7f0a0015;
        public static int closeCancel=0x7f0a0040;
        public static int closeYes=0x7f0a003f;
        public static int com_playhaven_android_view_Exit=0x7f0a0052;
        public static int com_playhaven_android_view_Exit_button=0x7f0a0053;
        public static int com_playhaven_android_view_LoadingAnimation=0x7f0a0054;
        public static int com_playhaven_android_view_Overlay=0x7f0a0055;
        public static int customText=0x7f0a002c;
        public static int defaultImg=0x7f0a004a;
        public static int description=0x7f0a005c;
        public static int downloaderDashboard=0x7f0a001d;
        public static int donate_with_google=0x7f0a0014;
        public static int drmFrame=0x7f0a0037;
        public static int drm_progress=0x7f0a0048;
        public static int flayout=0x7f0a0049;
        public static int gameCloseLayout=0x7f0a003d;
        public static int gameCloseText=0x7f0a003e;
        public static int grayscale=0x7f0a0016;
        public static int holo_dark=0x7f0a0008;
        public static int holo_light=0x7f0a0009;
        public static int hybrid=0x7f0a0004;
        public static int imageView1=0x7f0a0033;
        public static int linearLayout1=0x7f0a0031;
        public static int loading_indicator=0x7f0a0036;
        public static int match_parent=0x7f0a000f;
        public static int menu_main_download_again=0x7f0a005d;
        public static int monochrome=0x7f0a0017;
        public static int none=0x7f0a0003;
        public static int normal=0x7f0a0005;
        public static int notificationLayout=0x7f0a0056;
        public static int overlay=0x7f0a001b;
        public static int pauseButton=0x7f0a0023;
        public static int playhaven_activity_view=0x7f0a0050;
        public static int playhaven_dialog_view=0x7f0a0051;
        public static int playhaven_windowed_view_size_tag=0x7f0a0000;
        public static int production=0x7f0a000a;
        public static int progress=0x7f0a002d;
        public static int progressAsFraction=0x7f0a001e;
        public static int progressAsPercentage=0x7f0a001f;
        public static int progressAverageSpeed=0x7f0a0021;
        public static int progressBar=0x7f0a0020;
        public static int progressTimeRemaining=0x7f0a0022;
        public static int progress_bar=0x7f0a005b;
        public static int progress_bar_frame=0x7f0a005a;
        public static int progress_text=0x7f0a0058;
        public static int resumeOverCellular=0x7f0a002a;
        public static int retryButton=0x7f0a0025;
        public static int sandbox=0x7f0a000b;
        public static int satellite=0x7f0a0006;
        public static int screen=0x7f0a0034;
        public static int selectionDetails=0x7f0a000e;
        public static int slide=0x7f0a0018;
        public static int smsSelectLayout=0x7f0a0041;
        public static int start=0x7f0a002f;
        public static int statusText=0x7f0a001c;
        public static int strict_sandbox=0x7f0a000c;
        public static int terrain=0x7f0a0007;
        public static int textPausedParagraph1=0x7f0a0027;
        public static int textPausedParagraph2=0x7f0a0028;
        public static int textView1=0x7f0a0032;
        public static int time_remaining=0x7f0a002e;
        public static int title=0x7f0a0059;
        public static int title_text=0x7f0a0035;
        public static int wifiSettingsButton=0x7f0a002b;
        public static int wrap_content=0x7f0a0010;
    }
    public static final class integer {
        public static int google_play_services_version=0x7f090000;
    }
    public static final class layout {
        public static int apk_expansion_downloader=0x7f030000;
        public static int downloader=0x7f030001;
        public static int downloader_title=0x7f030002;
        public static int drmview=0x7f030003;
        public static int main=0x7f030004;
        public static int news_main=0x7f030005;
        public static int playhaven_activity=0x7f030006;
        public static int playhaven_dialog=0x7f030007;
        public static int playhaven_exit=0x7f030008;
        public static int playhaven_loadinganim=0x7f030009;
        public static int playhaven_overlay=0x7f03000a;
        public static int status_bar_ongoing_event_progress_bar=0x7f03000b;
    }
    public static final class menu {
        public static int main=0x7f0b0000;
    }
    public static final class raw {
        public static int assets=0x7f050000;
        public static int dummy=0x7f050001;
        public static int gtm_analytics=0x7f050002;
        public static int notification=0x7f050003;
        public static int resolution_list=0x7f050004;
    }
    public static final class string {
        public static int accept=0x7f070002;
        public static int app_id=0x7f070086;
        public static int app_misconfigured=0x7f070067;
        public static int app_name=0x7f070053;
        public static int com_adultswim_tofuhunter_Achievement000=0x7f070076;
        public static int com_adultswim_tofuhunter_Achievement001=0x7f070077;
        public static int com_adultswim_tofuhunter_Achievement002=0x7f070078;
        public static int com_adultswim_tofuhunter_Achievement003=0x7f070079;
        public static int com_adultswim_tofuhunter_Achievement004=0x7f07007a;
        public static int com_adultswim_tofuhunter_Achievement005=0x7f07007b;
        public static int com_adultswim_tofuhunter_Achievement006=0x7f07007c;
        public static int com_adultswim_tofuhunter_Achievement007=0x7f07007d;
        public static int com_adultswim_tofuhunter_Achievement008=0x7f07007e;
        public static int com_adultswim_tofuhunter_Achievement009=0x7f07007f;
        public static int com_adultswim_tofuhunter_Achievement010=0x7f070080;
        public static int com_adultswim_tofuhunter_Achievement011=0x7f070081;
        public static int com_adultswim_tofuhunter_Achievement012=0x7f070082;
        public static int common_android_wear_notification_needs_update_text=0x7f070009;
        public static int common_android_wear_update_text=0x7f070016;
        public static int common_android_wear_update_title=0x7f070014;
        public static int common_google_play_services_enable_button=0x7f070012;
        public static int common_google_play_services_enable_text=0x7f070011;
        public static int common_google_play_services_enable_title=0x7f070010;
        public static int common_google_play_services_error_notification_requested_by_msg=0x7f07000b;
        public static int common_google_play_services_install_button=0x7f07000f;
        public static int common_google_play_services_install_text_phone=0x7f07000d;
        public static int common_google_play_services_install_text_tablet=0x7f07000e;
        public static int common_google_play_services_install_title=0x7f07000c;
        public static int common_google_play_services_invalid_account_text=0x7f07001a;
        public static int common_google_play_services_invalid_account_title=0x7f070019;
        public static int common_google_play_services_needs_enabling_title=0x7f07000a;
        public static int common_google_play_services_network_error_text=0x7f070018;
        public static int common_google_play_services_network_error_title=0x7f070017;
        public static int common_google_play_services_notification_needs_installation_title=0x7f070007;
        public static int common_google_play_services_notification_needs_update_title=0x7f070008;
        public static int common_google_play_services_notification_ticker=0x7f070006;
        public static int common_google_play_services_sign_in_failed_text=0x7f070024;
        public static int common_google_play_services_sign_in_failed_title=0x7f070023;
        public static int common_google_play_services_unknown_issue=0x7f07001b;
        public static int common_google_play_services_unsupported_text=0x7f07001d;
        public static int common_google_play_services_unsupported_title=0x7f07001c;
        public static int common_google_play_services_update_button=0x7f07001e;
        public static int common_google_play_services_update_text=0x7f070015;
        public static int common_google_play_services_update_title=0x7f070013;
        public static int common_open_on_phone=0x7f070021;
        public static int common_signin_button_text=0x7f07001f;
        public static int common_signin_button_text_long=0x7f070020;
        public static int commono_google_play_services_api_unavailable_text=0x7f070022;
        public static int create_calendar_message=0x7f070005;
        public static int create_calendar_title=0x7f070004;
        public static int decline=0x7f070003;
        public static int download_activity_cancel=0x7f070059;
        public static int download_activity_connecting=0x7f070056;
        public static int download_activity_download_stopped=0x7f070062;
        public static int download_activity_please_wait=0x7f070057;
        public static int download_activity_progress=0x7f07005a;
        public static int download_activity_quit=0x7f070064;
        public static int download_activity_retry=0x7f070063;
        public static int download_activity_start=0x7f070055;
        public static int download_activity_time_remaining=0x7f07005c;
        public static int download_activity_time_remaining_days=0x7f070061;
        public static int download_activity_time_remaining_hours=0x7f070060;
        public static int download_activity_time_remaining_minutes=0x7f07005e;
        public static int download_activity_time_remaining_seconds=0x7f07005f;
        public static int download_activity_time_remaining_unknown=0x7f07005d;
        public static int download_activity_title=0x7f070058;
        public static int download_activity_verifying=0x7f07005b;
        public static int download_again=0x7f070054;
        public static int gamehelper_app_misconfigured=0x7f07004f;
        public static int gamehelper_license_failed=0x7f070050;
        public static int gamehelper_sign_in_failed=0x7f07004e;
        public static int gamehelper_unknown_error=0x7f070051;
        public static int gc_cancel=0x7f070049;
        public static int gc_certification=0x7f07004a;
        public static int gc_close=0x7f07004d;
        public static int gc_no=0x7f070046;
        public static int gc_ok=0x7f070048;
        public static int gc_sms=0x7f07004c;
        public static int gc_start=0x7f07004b;
        public static int gc_yes=0x7f070047;
        public static int kilobytes_per_second=0x7f07003a;
        public static int license_failed=0x7f070068;
        public static int main0=0x7f070083;
        public static int notification_download_complete=0x7f070026;
        public static int notification_download_failed=0x7f070027;
        public static int playhaven_public_api_server=0x7f07003d;
        public static int playhaven_request_content=0x7f070040;
        public static int playhaven_request_event=0x7f070044;
        public static int playhaven_request_iap_tracking=0x7f070042;
        public static int playhaven_request_install=0x7f070045;
        public static int playhaven_request_open_v3=0x7f07003e;
        public static int playhaven_request_open_v4=0x7f07003f;
        public static int playhaven_request_push=0x7f070043;
        public static int playhaven_request_subcontent=0x7f070041;
        public static int sign_in_failed=0x7f070066;
        public static int signin_failure=0x7f070065;
        public static int size0=0x7f070085;
        public static int state_completed=0x7f07002d;
        public static int state_connecting=0x7f07002b;
        public static int state_downloading=0x7f07002c;
        public static int state_failed=0x7f070039;
        public static int state_failed_cancelled=0x7f070038;
        public static int state_failed_fetching_url=0x7f070036;
        public static int state_failed_sdcard_full=0x7f070037;
        public static int state_failed_unlicensed=0x7f070035;
        public static int state_fetching_url=0x7f07002a;
        public static int state_idle=0x7f070029;
        public static int state_paused_by_request=0x7f070030;
        public static int state_paused_network_setup_failure=0x7f07002f;
        public static int state_paused_network_unavailable=0x7f07002e;
        public static int state_paused_roaming=0x7f070033;
        public static int state_paused_sdcard_unavailable=0x7f070034;
        public static int state_paused_wifi_disabled=0x7f070032;
        public static int state_paused_wifi_unavailable=0x7f070031;
        public static int state_unknown=0x7f070028;
        public static int store_picture_message=0x7f070001;
        public static int store_picture_title=0x7f070000;
        public static int success=0x7f070052;
        public static int text_button_cancel=0x7f070073;
        public static int text_button_cancel_verify=0x7f070075;
        public static int text_button_pause=0x7f070071;
        public static int text_button_resume=0x7f070072;
        public static int text_button_resume_cellular=0x7f07006c;
        public static int text_button_retry=0x7f070074;
        public static int text_button_wifi_settings=0x7f07006d;
        public static int text_paused_cellular=0x7f07006a;
        public static int text_paused_cellular_2=0x7f07006b;
        public static int text_validation_complete=0x7f07006f;
        public static int text_validation_failed=0x7f070070;
        public static int text_verifying_download=0x7f07006e;
        public static int time_remaining=0x7f07003b;
        public static int time_remaining_notification=0x7f07003c;
        public static int unknown_error=0x7f070069;
        public static int version0=0x7f070084;
        public static int wallet_buy_button_place_holder=0x7f070025;
    }
    public static final class style {
        public static int ButtonBackground=0x7f060008;
        public static int NotificationText=0x7f060005;
        public static int NotificationTextSecondary=0x7f060009;
        public static int NotificationTextShadow=0x7f060006;
        public static int NotificationTitle=0x7f060007;
        public static int Theme_IAPTheme=0x7f060000;
        public static int WalletFragmentDefaultButtonTextAppearance=0x7f060003;
        public static int WalletFragmentDefaultDetailsHeaderTextAppearance=0x7f060002;
        public static int WalletFragmentDefaultDetailsTextAppearance=0x7f060001;
        public static int WalletFragmentDefaultStyle=0x7f060004;
        public static int com_playhaven_android_view_LoadingAnimation_indicator=0x7f06000b;
        public static int com_playhaven_android_view_LoadingAnimation_layout=0x7f06000a;
    }
    public static final class styleable {
        public static final int[] AdsAttrs={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static int AdsAttrs_adSize=0;
        public static int AdsAttrs_adSizes=1;
        public static int AdsAttrs_adUnitId=2;
        public static final int[] CustomWalletTheme={
            0x7f010025
        };
        public static int CustomWalletTheme_windowTransitionStyle=0;
        public static final int[] LoadingImageView={
            0x7f010003, 0x7f010004, 0x7f010005
        };
        public static int LoadingImageView_circleCrop=2;
        public static int LoadingImageView_imageAspectRatio=1;
        public static int LoadingImageView_imageAspectRatioAdjust=0;
        public static final int[] MapAttrs={
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 
            0x7f010015
        };
        public static int MapAttrs_cameraBearing=1;
        public static int MapAttrs_cameraTargetLat=2;
        public static int MapAttrs_cameraTargetLng=3;
        public static int MapAttrs_cameraTilt=4;
        public static int MapAttrs_cameraZoom=5;
        public static int MapAttrs_liteMode=6;
        public static int MapAttrs_mapType=0;
        public static int MapAttrs_uiCompass=7;
        public static int MapAttrs_uiMapToolbar=15;
        public static int MapAttrs_uiRotateGestures=8;
        public static int MapAttrs_uiScrollGestures=9;
        public static int MapAttrs_uiTiltGestures=10;
        public static int MapAttrs_uiZoomControls=11;
        public static int MapAttrs_uiZoomGestures=12;
        public static int MapAttrs_useViewLifecycle=13;
        public static int MapAttrs_zOrderOnTop=14;
        public static final int[] WalletFragmentOptions={
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        public static int WalletFragmentOptions_appTheme=0;
        public static int WalletFragmentOptions_environment=1;
        public static int WalletFragmentOptions_fragmentMode=3;
        public static int WalletFragmentOptions_fragmentStyle=2;
        public static final int[] WalletFragmentStyle={
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 
            0x7f010024
        };
        public static int WalletFragmentStyle_buyButtonAppearance=3;
        public static int WalletFragmentStyle_buyButtonHeight=0;
        public static int WalletFragmentStyle_buyButtonText=2;
        public static int WalletFragmentStyle_buyButtonWidth=1;
        public static int WalletFragmentStyle_maskedWalletDetailsBackground=6;
        public static int WalletFragmentStyle_maskedWalletDetailsButtonBackground=8;
        public static int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance=7;
        public static int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance=5;
        public static int WalletFragmentStyle_maskedWalletDetailsLogoImageType=10;
        public static int WalletFragmentStyle_maskedWalletDetailsLogoTextColor=9;
        public static int WalletFragmentStyle_maskedWalletDetailsTextAppearance=4;
        public static final int[] com_playhaven_android_view_Badge={
            0x7f010026, 0x7f010028
        };
        public static int com_playhaven_android_view_Badge_badgeTextColor=1;
        public static int com_playhaven_android_view_Badge_placementTag=0;
        public static final int[] com_playhaven_android_view_PlayHavenView={
            0x7f010026, 0x7f010027
        };
        public static int com_playhaven_android_view_PlayHavenView_cuDisplayOptions=1;
        public static int com_playhaven_android_view_PlayHavenView_placementTag=0;
    }
}
