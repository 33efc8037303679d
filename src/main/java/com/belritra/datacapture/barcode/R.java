package com.belritra.datacapture.barcode;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int sc_carousel_view = 0x7f0a0518;
        public static final int sc_collapse_button = 0x7f0a0519;
        public static final int sc_dots_view = 0x7f0a051a;
        public static final int sc_guidance_view = 0x7f0a051b;
        public static final int sc_spark_scan_inner_circle = 0x7f0a051d;
        public static final int sc_spark_scan_outer_circle = 0x7f0a051e;
        public static final int spark_capture_scan_button_text = 0x7f0a056b;
        public static final int spark_capture_trigger_continuous_mode_button = 0x7f0a056c;
        public static final int spark_capture_trigger_flash_button = 0x7f0a056d;
        public static final int spark_capture_trigger_hand_mode_button = 0x7f0a056e;
        public static final int spark_scan_audio_enabled_button = 0x7f0a056f;
        public static final int spark_scan_barcode_count_button = 0x7f0a0570;
        public static final int spark_scan_camera_button = 0x7f0a0571;
        public static final int spark_scan_fast_find_button = 0x7f0a0572;
        public static final int spark_scan_haptic_enabled_button = 0x7f0a0573;
        public static final int spark_scan_target_mode_button = 0x7f0a0574;
        public static final int trigger_gradient_bottom = 0x7f0a0670;
        public static final int trigger_gradient_top = 0x7f0a0671;
        public static final int arrow = 0x7f0a00f6;
        public static final int bubble = 0x7f0a012d;
        public static final int button_container = 0x7f0a012f;
        public static final int collapse_button = 0x7f0a018f;
        public static final int contentText = 0x7f0a019e;
        public static final int expand_button = 0x7f0a02da;
        public static final int external_button_separator = 0x7f0a02df;
        public static final int icon = 0x7f0a0333;
        public static final int iconBackground = 0x7f0a0334;
        public static final int imageView = 0x7f0a033f;
        public static final int itemFoundIcon = 0x7f0a0391;
        public static final int text = 0x7f0a05d4;
        public static final int title = 0x7f0a064c;
        public static final int titleText = 0x7f0a064e;
        public static final int toastText = 0x7f0a0652;
        public static final int toolbar_scroll_view = 0x7f0a0659;

        private id() {
        }
    }

    public static final class raw {
        public static final int sc_barcode_count_failure = 0x7f120013;
        public static final int sc_barcode_count_success = 0x7f120014;
        public static final int sc_barcode_count_unrecognized = 0x7f120015;
        public static final int sc_barcode_find_found = 0x7f120016;
        public static final int sc_selection_beep = 0x7f120018;
        public static final int sc_spark_success_beep = 0x7f120019;

        private raw() {
        }
    }

    public static final class color {
        public static final int sc_barcode_find_dot_default = 0x7f06036b;
        public static final int sc_barcode_unscanned_background = 0x7f06036c;
        public static final int sc_barcode_unscanned_background_alt = 0x7f06036d;
        public static final int sc_black_900 = 0x7f06036e;
        public static final int sc_card_background_color = 0x7f06036f;
        public static final int sc_grey_100 = 0x7f060370;
        public static final int sc_spark_scan_default_active_capture_button_background = 0x7f060371;
        public static final int sc_spark_scan_default_capture_button_background = 0x7f060372;
        public static final int sc_spark_scan_default_handle_color = 0x7f060373;
        public static final int sc_spark_scan_default_toolbar_separator_color = 0x7f060374;
        public static final int sc_spark_scan_toast_background_color_off = 0x7f060375;
        public static final int sc_spark_scan_toast_background_color_on = 0x7f060376;
        public static final int sc_spark_scan_toast_default_text_color = 0x7f060377;
        public static final int sc_spark_scan_toast_error_color = 0x7f060378;
        public static final int sc_spark_scan_toast_error_text_color = 0x7f060379;

        private color() {
        }
    }

    public static final class dimen {
        public static final int sc_loading_dialog = 0x7f070385;
        public static final int sc_match_parent = 0x7f070386;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int sc_arrow_down = 0x7f080267;
        public static final int sc_button_clear_ripple = 0x7f080269;
        public static final int sc_button_clear_highlights_background = 0x7f080268;
        public static final int sc_button_exit_ripple = 0x7f08026a;
        public static final int sc_button_fast_find_ripple = 0x7f08026b;
        public static final int sc_button_list_ripple = 0x7f08026d;
        public static final int sc_button_list_badge = 0x7f08026c;
        public static final int sc_button_ms_count_ripple = 0x7f08026e;
        public static final int sc_button_shutter = 0x7f08026f;
        public static final int sc_button_shutter_pause = 0x7f080270;
        public static final int sc_button_shutter_play = 0x7f080271;
        public static final int sc_button_shutter_play_pause = 0x7f080272;
        public static final int sc_button_status_active = 0x7f080273;
        public static final int sc_button_status_disabled = 0x7f080274;
        public static final int sc_button_status_enabled = 0x7f080275;
        public static final int sc_collapse_button_background = 0x7f080276;
        public static final int sc_ic_audio_feedback_off = 0x7f080278;
        public static final int sc_ic_audio_feedback_on = 0x7f080279;
        public static final int sc_ic_audio_feedback_selector = 0x7f08027a;
        public static final int sc_ic_audio_off = 0x7f08027b;
        public static final int sc_ic_audio_on = 0x7f08027c;
        public static final int sc_ic_audio_selector = 0x7f08027d;
        public static final int sc_ic_barcode_dot = 0x7f08027e;
        public static final int sc_ic_barcode_not_in_list = 0x7f08027f;
        public static final int sc_ic_barcode_not_in_list_alt = 0x7f080280;
        public static final int sc_ic_barcode_pick_picked = 0x7f080281;
        public static final int sc_ic_barcode_pick_plus = 0x7f080282;
        public static final int sc_ic_barcode_pick_to_pick = 0x7f080283;
        public static final int sc_ic_barcode_scanned = 0x7f080284;
        public static final int sc_ic_barcode_scanned_alt = 0x7f080285;
        public static final int sc_ic_barcode_unscanned = 0x7f080286;
        public static final int sc_ic_barcode_unscanned_alt = 0x7f080287;
        public static final int sc_ic_barcode_unscanned_background = 0x7f080288;
        public static final int sc_ic_barcode_unscanned_background_alt = 0x7f080289;
        public static final int sc_ic_clear_screen = 0x7f08028e;
        public static final int sc_ic_color_filter = 0x7f08028f;
        public static final int sc_ic_exit = 0x7f080290;
        public static final int sc_ic_exit_light = 0x7f080291;
        public static final int sc_ic_handle = 0x7f080292;
        public static final int sc_ic_haptic_feedback_off = 0x7f080293;
        public static final int sc_ic_haptic_feedback_on = 0x7f080294;
        public static final int sc_ic_haptic_feedback_selector = 0x7f080295;
        public static final int sc_ic_haptic_off = 0x7f080296;
        public static final int sc_ic_haptic_on = 0x7f080297;
        public static final int sc_ic_haptic_selector = 0x7f080298;
        public static final int sc_ic_list = 0x7f08029b;
        public static final int sc_ic_move_away_bot = 0x7f08029c;
        public static final int sc_ic_move_away_mid = 0x7f08029d;
        public static final int sc_ic_move_away_top = 0x7f08029e;
        public static final int sc_ic_move_closer_bot = 0x7f08029f;
        public static final int sc_ic_move_closer_mid = 0x7f0802a0;
        public static final int sc_ic_move_closer_top = 0x7f0802a1;
        public static final int sc_ic_single_scan = 0x7f0802a2;
        public static final int sc_ic_spark_scan_barcode_count = 0x7f0802a3;
        public static final int sc_ic_spark_scan_continuous_capture_mode = 0x7f0802a4;
        public static final int sc_ic_spark_scan_fast_find = 0x7f0802a5;
        public static final int sc_ic_spark_scan_hand_mode = 0x7f0802a6;
        public static final int sc_ic_spark_scan_target_mode = 0x7f0802a7;
        public static final int sc_ic_spark_scan_torch_off = 0x7f0802a8;
        public static final int sc_ic_spark_scan_torch_on = 0x7f0802a9;
        public static final int sc_ic_spark_scan_torch_selector = 0x7f0802aa;
        public static final int sc_ic_spark_scan_view_button = 0x7f0802ab;
        public static final int sc_ic_status_expired = 0x7f0802ac;
        public static final int sc_ic_status_fragile = 0x7f0802ad;
        public static final int sc_ic_status_low_stock = 0x7f0802ae;
        public static final int sc_ic_status_none = 0x7f0802af;
        public static final int sc_ic_status_not_available = 0x7f0802b0;
        public static final int sc_ic_status_quality_check = 0x7f0802b1;
        public static final int sc_ic_status_wrong = 0x7f0802b2;
        public static final int sc_ic_strap_mode = 0x7f0802b3;
        public static final int sc_ic_tap_anywhere = 0x7f0802b4;
        public static final int sc_ic_toolbar_collapse = 0x7f0802b5;
        public static final int sc_ic_toolbar_expand = 0x7f0802b6;
        public static final int sc_item_card_background = 0x7f0802bf;
        public static final int sc_magnifying_glass_check = 0x7f0802c0;
        public static final int sc_pick_status_arrow = 0x7f0802c1;
        public static final int sc_pick_status_background = 0x7f0802c2;
        public static final int sc_pick_status_icon = 0x7f0802c3;
        public static final int sc_pick_status_icon_background = 0x7f0802c4;
        public static final int sc_pick_status_icon_default = 0x7f0802c5;
        public static final int sc_progress_bar = 0x7f0802c6;
        public static final int sc_single_scan = 0x7f0802c7;
        public static final int sc_spark_scan_button_toolbar_background_left = 0x7f0802c8;
        public static final int sc_spark_scan_button_toolbar_background_right = 0x7f0802c9;
        public static final int sc_spark_scan_collapsed = 0x7f0802ca;
        public static final int sc_spark_scan_collapsed_pressed = 0x7f0802cb;
        public static final int sc_spark_scan_expanded = 0x7f0802cc;
        public static final int sc_spark_scan_expanded_pressed = 0x7f0802cd;
        public static final int sc_spark_scan_view_button_background = 0x7f0802ce;
        public static final int sc_spark_scan_view_button_background_left = 0x7f0802cf;
        public static final int sc_spark_scan_view_button_background_right = 0x7f0802d0;
        public static final int sc_spark_scan_view_button_triggers_gradient_left = 0x7f0802d1;
        public static final int sc_spark_scan_view_button_triggers_gradient_left_top = 0x7f0802d2;
        public static final int sc_spark_scan_view_button_triggers_gradient_right = 0x7f0802d3;
        public static final int sc_spark_scan_view_button_triggers_gradient_right_top = 0x7f0802d4;
        public static final int sc_spark_scan_view_collapsed_button_background_left = 0x7f0802d5;
        public static final int sc_spark_scan_view_collapsed_button_background_right = 0x7f0802d6;
        public static final int sc_toolbar_divider = 0x7f0802d7;

        private drawable() {
        }
    }

    public static final class string {
        public static final int sc_barcodeCount_clear_title = 0x7f130677;
        public static final int sc_barcodeCount_single_scan_title = 0x7f130678;
        public static final int sc_barcodeCount_status_mode_title = 0x7f130679;
        public static final int sc_barcodeCount_toolbar_audio_content_description = 0x7f13067a;
        public static final int sc_barcodeCount_toolbar_audio_off = 0x7f13067b;
        public static final int sc_barcodeCount_toolbar_audio_on = 0x7f13067c;
        public static final int sc_barcodeCount_toolbar_color_filter = 0x7f13067d;
        public static final int sc_barcodeCount_toolbar_color_filter_content_description = 0x7f13067e;
        public static final int sc_barcodeCount_toolbar_haptic_content_description = 0x7f13067f;
        public static final int sc_barcodeCount_toolbar_haptic_off = 0x7f130680;
        public static final int sc_barcodeCount_toolbar_haptic_on = 0x7f130681;
        public static final int sc_barcodeCount_toolbar_strap_mode = 0x7f130682;
        public static final int sc_barcodeCount_toolbar_strap_mode_content_description = 0x7f130683;
        public static final int sc_barcodeCount_userGuidance_moveAway = 0x7f130684;
        public static final int sc_barcodeCount_userGuidance_moveCloser = 0x7f130685;
        public static final int sc_barcodeCount_userGuidance_tapAnywhere = 0x7f130686;
        public static final int sc_barcode_find_collapse_cards = 0x7f130687;
        public static final int sc_barcode_find_guidance_all_found = 0x7f130688;
        public static final int sc_barcode_find_guidance_item_list_updated = 0x7f130689;
        public static final int sc_barcode_find_guidance_item_list_updated_when_paused = 0x7f13068a;
        public static final int sc_barcode_find_guidance_move_closer = 0x7f13068b;
        public static final int sc_barcode_find_guidance_point_at_barcodes = 0x7f13068c;
        public static final int sc_barcode_find_guidance_tap_shutter_to_pause = 0x7f13068d;
        public static final int sc_barcode_find_guidance_tap_shutter_to_resume = 0x7f13068e;
        public static final int sc_button_exit_contentDescription = 0x7f13068f;
        public static final int sc_button_exit_label = 0x7f130690;
        public static final int sc_button_list_badge_max = 0x7f130691;
        public static final int sc_button_list_contentDescription = 0x7f130692;
        public static final int sc_button_shutter_contentDescription = 0x7f130693;
        public static final int sc_loading = 0x7f130699;
        public static final int sc_progressbar_count_format = 0x7f13069a;
        public static final int sc_spark_scan_audio_enabled_button = 0x7f13069b;
        public static final int sc_spark_scan_barcode_count_button = 0x7f13069c;
        public static final int sc_spark_scan_camera_button = 0x7f13069d;
        public static final int sc_spark_scan_continuous_mode_button = 0x7f13069e;
        public static final int sc_spark_scan_default_continuous_mode_disabled_toast = 0x7f13069f;
        public static final int sc_spark_scan_default_continuous_mode_enabled_toast = 0x7f1306a0;
        public static final int sc_spark_scan_default_scan_paused_toast = 0x7f1306a1;
        public static final int sc_spark_scan_default_target_mode_disabled_toast = 0x7f1306a2;
        public static final int sc_spark_scan_default_target_mode_enabled_toast = 0x7f1306a3;
        public static final int sc_spark_scan_default_torch_off_toast = 0x7f1306a4;
        public static final int sc_spark_scan_default_torch_on_toast = 0x7f1306a5;
        public static final int sc_spark_scan_default_user_facing_toast = 0x7f1306a6;
        public static final int sc_spark_scan_default_world_facing_toast = 0x7f1306a7;
        public static final int sc_spark_scan_default_zoomed_in_toast = 0x7f1306a8;
        public static final int sc_spark_scan_default_zoomed_out_toast = 0x7f1306a9;
        public static final int sc_spark_scan_fast_find_button = 0x7f1306aa;
        public static final int sc_spark_scan_flash_button = 0x7f1306ab;
        public static final int sc_spark_scan_hand_mode_button = 0x7f1306ac;
        public static final int sc_spark_scan_haptic_enabled_button = 0x7f1306ad;
        public static final int sc_spark_scan_resume_scanning = 0x7f1306ae;
        public static final int sc_spark_scan_scanning = 0x7f1306af;
        public static final int sc_spark_scan_scanning_hold_to_scan_enabled = 0x7f1306b0;
        public static final int sc_spark_scan_start_scanning = 0x7f1306b1;
        public static final int sc_spark_scan_start_scanning_hold = 0x7f1306b2;
        public static final int sc_spark_scan_stop_scanning = 0x7f1306b3;
        public static final int sc_spark_scan_stop_scanning_hold_to_scan = 0x7f1306b4;
        public static final int sc_spark_scan_target_mode_button = 0x7f1306b5;

        private string() {
        }
    }

    public static final class layout {
        public static final int sc_barcode_count_toolbar = 0x7f0d014f;
        public static final int sc_barcode_count_toolbar_item = 0x7f0d0150;
        public static final int sc_barcode_find_item_card = 0x7f0d0151;
        public static final int sc_pick_status = 0x7f0d0154;
        public static final int sc_spark_scan_toast_view = 0x7f0d0155;
        public static final int sc_spark_scan_view_button_expanded = 0x7f0d0156;
        public static final int sc_spark_scan_view_button_triggers_layout = 0x7f0d0157;

        private layout() {
        }
    }
}
