package com.eldatec.libs.ads.networks.vungle;

public final class R {

    public static final class styleable {

        public static final int[]AdsAttrs = {2130772001, 2130772002, 2130772003};

        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

        public static final int[]FontFamily = {2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173};

        public static final int[]FontFamilyFont = {16844082, 16844083, 16844095, 2130772174, 2130772175, 2130772176};

        public static final int[]SignInButton = {2130772242, 2130772243, 2130772244};

        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131296485;
        public static final int TextAppearance_Compat_Notification_Info = 2131296486;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131296487;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131296633;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131296634;

        public static final int TextAppearance_Compat_Notification_Media = 2131296488;
        public static final int TextAppearance_Compat_Notification_Time = 2131296489;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131296490;

        public static final int TextAppearance_Compat_Notification_Title = 2131296491;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131296492;
        public static final int Theme_IAPTheme = 2131296652;

        public static final int Widget_Compat_NotificationActionContainer = 2131296493;

        public static final int Widget_Compat_NotificationActionText = 2131296494;
    }

    public static final class string {
        public static final int app_name = 2131166370;
        public static final int common_google_play_services_enable_button = 2131165224;

        public static final int common_google_play_services_enable_text = 2131165225;

        public static final int common_google_play_services_enable_title = 2131165226;

        public static final int common_google_play_services_install_button = 2131165227;

        public static final int common_google_play_services_install_title = 2131165229;

        public static final int common_google_play_services_notification_ticker = 2131165230;

        public static final int common_google_play_services_unknown_issue = 2131165231;

        public static final int common_google_play_services_unsupported_text = 2131165232;

        public static final int common_google_play_services_update_button = 2131165233;

        public static final int common_google_play_services_update_text = 2131165234;

        public static final int common_google_play_services_update_title = 2131165235;

        public static final int common_google_play_services_updating_text = 2131165236;

        public static final int common_google_play_services_wear_update_text = 2131165237;
        public static final int common_open_on_phone = 2131165238;
        public static final int common_signin_button_text = 2131165239;
        public static final int common_signin_button_text_long = 2131165240;
        public static final int status_bar_notification_info_overflow = 2131165248;
    }

    public static final class layout {
        public static final int notification_action = 2130903249;

        public static final int notification_action_tombstone = 2130903250;

        public static final int notification_media_action = 2130903252;

        public static final int notification_media_cancel_action = 2130903253;

        public static final int notification_template_big_media = 2130903254;

        public static final int notification_template_big_media_custom = 2130903255;

        public static final int notification_template_big_media_narrow = 2130903256;

        public static final int notification_template_big_media_narrow_custom = 2130903257;

        public static final int notification_template_custom_big = 2130903258;
        public static final int notification_template_icon_group = 2130903259;

        public static final int notification_template_lines_media = 2130903260;
        public static final int notification_template_media = 2130903261;

        public static final int notification_template_media_custom = 2130903262;
        public static final int notification_template_part_chronometer = 2130903263;

        public static final int notification_template_part_time = 2130903264;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131558402;

        public static final int google_play_services_version = 2131558405;
        public static final int status_bar_notification_info_maxnum = 2131558406;
    }

    public static final class id {
        public static final int action0 = 2131494684;
        public static final int action_container = 2131494680;
        public static final int action_divider = 2131494688;
        public static final int action_image = 2131494681;

        public static final int action_text = 2131494682;
        public static final int actions = 2131494696;
        public static final int async = 2131492898;
        public static final int auto = 2131492924;
        public static final int blocking = 2131492899;
        public static final int cancel_action = 2131494685;
        public static final int chronometer = 2131494692;
        public static final int dark = 2131492925;
        public static final int end_padder = 2131494698;
        public static final int forever = 2131492900;
        public static final int icon = 2131492951;
        public static final int icon_group = 2131494697;
        public static final int icon_only = 2131492921;
        public static final int info = 2131494693;
        public static final int italic = 2131492901;
        public static final int light = 2131492926;
        public static final int line1 = 2131492870;
        public static final int line3 = 2131492871;
        public static final int media_actions = 2131494687;
        public static final int normal = 2131492881;
        public static final int notification_background = 2131494694;
        public static final int notification_main_column = 2131494690;
        public static final int notification_main_column_container = 2131494689;
        public static final int right_icon = 2131494695;
        public static final int right_side = 2131494691;
        public static final int standard = 2131492922;
        public static final int status_bar_latest_event_content = 2131494686;
        public static final int text = 2131492876;
        public static final int text2 = 2131492877;
        public static final int time = 2131494327;
        public static final int title = 2131492878;
        public static final int wide = 2131492923;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837972;
        public static final int common_google_signin_btn_icon_dark = 2130837973;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837974;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837975;
        public static final int common_google_signin_btn_icon_light = 2130837978;
        public static final int common_google_signin_btn_icon_light_focused = 2130837979;

        public static final int common_google_signin_btn_icon_light_normal = 2130837980;
        public static final int common_google_signin_btn_text_dark = 2130837982;
        public static final int common_google_signin_btn_text_dark_focused = 2130837983;

        public static final int common_google_signin_btn_text_dark_normal = 2130837984;
        public static final int common_google_signin_btn_text_light = 2130837987;
        public static final int common_google_signin_btn_text_light_focused = 2130837988;

        public static final int common_google_signin_btn_text_light_normal = 2130837989;
        public static final int ic_launcher = 2130838878;

        public static final int notification_action_background = 2130839140;
        public static final int notification_bg = 2130839141;
        public static final int notification_bg_low = 2130839142;
        public static final int notification_bg_low_normal = 2130839143;
        public static final int notification_bg_low_pressed = 2130839144;
        public static final int notification_bg_normal = 2130839145;

        public static final int notification_bg_normal_pressed = 2130839146;

        public static final int notification_icon_background = 2130839147;

        public static final int notification_template_icon_bg = 2130839637;

        public static final int notification_template_icon_low_bg = 2130839638;
        public static final int notification_tile_bg = 2130839148;
        public static final int notify_panel_notification_icon_bg = 2130839149;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131234261;
        public static final int compat_button_inset_vertical_material = 2131234262;
        public static final int compat_button_padding_horizontal_material = 2131234263;
        public static final int compat_button_padding_vertical_material = 2131234264;

        public static final int compat_control_corner_material = 2131234265;
        public static final int notification_action_icon_size = 2131234293;

        public static final int notification_action_text_size = 2131234294;

        public static final int notification_big_circle_margin = 2131234295;
        public static final int notification_content_margin_start = 2131234180;
        public static final int notification_large_icon_height = 2131234296;

        public static final int notification_large_icon_width = 2131234297;
        public static final int notification_main_column_padding_top = 2131234181;

        public static final int notification_media_narrow_margin = 2131234182;
        public static final int notification_right_icon_size = 2131234298;

        public static final int notification_right_side_padding_top = 2131234178;

        public static final int notification_small_icon_background_padding = 2131234299;

        public static final int notification_small_icon_size_as_large = 2131234300;
        public static final int notification_subtext_size = 2131234301;

        public static final int notification_top_pad = 2131234302;
        public static final int notification_top_pad_large_text = 2131234303;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131427503;
        public static final int common_google_signin_btn_text_dark_default = 2131427382;

        public static final int common_google_signin_btn_text_dark_disabled = 2131427383;

        public static final int common_google_signin_btn_text_dark_focused = 2131427384;

        public static final int common_google_signin_btn_text_dark_pressed = 2131427385;

        public static final int common_google_signin_btn_text_light = 2131427504;
        public static final int common_google_signin_btn_text_light_default = 2131427386;

        public static final int common_google_signin_btn_text_light_disabled = 2131427387;

        public static final int common_google_signin_btn_text_light_focused = 2131427388;

        public static final int common_google_signin_btn_text_light_pressed = 2131427389;
        public static final int notification_action_color_filter = 2131427340;

        public static final int notification_icon_bg_color = 2131427454;

        public static final int notification_material_background_media_default_color = 2131427455;

        public static final int primary_text_default_material_dark = 2131427462;
        public static final int ripple_material_light = 2131427468;
        public static final int secondary_text_default_material_dark = 2131427469;

        public static final int secondary_text_default_material_light = 2131427470;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131361792;
    }

    public static final class attr {
        public static final int adSize = 2130772001;

        public static final int adSizes = 2130772002;

        public static final int adUnitId = 2130772003;
        public static final int buttonSize = 2130772242;
        public static final int colorScheme = 2130772243;
        public static final int font = 2130772175;
        public static final int fontProviderAuthority = 2130772168;
        public static final int fontProviderCerts = 2130772171;
        public static final int fontProviderFetchStrategy = 2130772172;

        public static final int fontProviderFetchTimeout = 2130772173;
        public static final int fontProviderPackage = 2130772169;
        public static final int fontProviderQuery = 2130772170;

        public static final int fontStyle = 2130772174;
        public static final int fontWeight = 2130772176;
        public static final int scopeUris = 2130772244;
    }
}
