/*
 * Gives fixed int values to named identifiers, with no methods or state beyond these constants.
 * Each field is static final with a literal value, so Java treats it as a compile-time constant
 * and copies the value into every class that reads it. After changing a value here, those classes
 * must be recompiled before they see it. Fields are not laid out in value order, so look a value
 * up by its name. No two fields share a value.
 */
package app.ui.dimens;

/**
 * Final, so it can't be subclassed; with no constructor declared, Java still supplies a public
 * no-argument one, though nothing here needs an instance.
 */
public final class ResourceIds {
    /**
     * The abc_ fields take every value from 2131230858 to 2131230943 except 2131230862 and
     * 2131230868. Their values rise by one as the names go in alphabetical order, and this one is
     * the lowest of them.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230858;

    public static final int abc_item_background_holo_light = 2131230899;

    public static final int abc_list_pressed_holo_dark = 2131230904;

    public static final int abc_spinner_mtrl_am_alpha = 2131230925;

    public static final int abc_dialog_material_background = 2131230877;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230885;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230930;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230917;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230935;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230889;

    public static final int abc_ratingbar_indicator_material = 2131230914;

    public static final int abc_ic_star_half_black_48dp = 2131230896;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230880;

    /**
     * The abc_ic_star_black_ sizes 16dp, 36dp and 48dp take 2131230891 to 2131230893, and the
     * abc_ic_star_half_black_ set continues at 2131230894 to 2131230896 in the same size order.
     */
    public static final int abc_ic_star_black_16dp = 2131230891;

    public static final int abc_list_divider_mtrl_alpha = 2131230901;

    public static final int abc_switch_thumb_material = 2131230927;

    public static final int abc_btn_borderless_material = 2131230860;

    public static final int abc_edit_text_material = 2131230878;

    public static final int abc_cab_background_internal_bg = 2131230873;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230938;

    public static final int abc_ratingbar_material = 2131230915;

    public static final int abc_tab_indicator_material = 2131230929;

    public static final int abc_textfield_default_mtrl_alpha = 2131230939;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230936;

    public static final int abc_list_selector_holo_dark = 2131230910;

    public static final int abc_list_selector_disabled_holo_light = 2131230909;

    public static final int abc_list_focused_holo = 2131230902;

    public static final int abc_action_bar_item_background_material = 2131230859;

    public static final int abc_list_selector_holo_light = 2131230911;

    public static final int abc_popup_background_mtrl_mult = 2131230913;

    public static final int abc_item_background_holo_dark = 2131230898;

    public static final int abc_btn_default_mtrl_shape = 2131230866;

    public static final int abc_ic_go_search_api_material = 2131230883;

    public static final int abc_ratingbar_small_material = 2131230916;

    public static final int abc_ic_star_black_36dp = 2131230892;

    public static final int abc_ic_ab_back_material = 2131230879;

    public static final int abc_ic_star_black_48dp = 2131230893;

    public static final int abc_btn_colored_material = 2131230865;

    public static final int abc_ic_star_half_black_16dp = 2131230894;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230934;

    public static final int abc_seekbar_thumb_material = 2131230922;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230912;

    public static final int abc_list_longpressed_holo = 2131230903;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230869;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131230932;

    public static final int abc_ic_clear_material = 2131230881;

    public static final int abc_text_cursor_material = 2131230931;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230933;

    /**
     * In line with the alphabetical rule, its sibling abc_btn_switch_to_on_mtrl_00012 is exactly
     * one higher, at 2131230872.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230871;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230920;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230921;

    /**
     * 2131230868 is left unassigned after this value, so abc_btn_radio_to_on_mtrl_000 takes
     * 2131230869.
     */
    public static final int abc_btn_radio_material = 2131230867;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230872;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230863;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230884;

    public static final int abc_ic_voice_search_api_material = 2131230897;

    public static final int abc_textfield_search_material = 2131230942;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230937;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230870;

    /**
     * The next value up, 2131230862, belongs to no field in this class, so
     * abc_btn_check_to_on_mtrl_000 comes next at 2131230863.
     */
    public static final int abc_btn_check_material = 2131230861;

    public static final int abc_list_pressed_holo_light = 2131230905;

    public static final int abc_seekbar_tick_mark_material = 2131230923;

    public static final int abc_seekbar_track_material = 2131230924;

    public static final int abc_list_divider_material = 2131230900;

    public static final int abc_control_background_material = 2131230876;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230906;

    public static final int abc_ic_search_api_material = 2131230890;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230864;

    public static final int abc_ic_star_half_black_36dp = 2131230895;

    /**
     * The _000 and _005 variants are consecutive, at 2131230918 and 2131230919, just above
     * abc_scrubber_control_off_mtrl_alpha.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230918;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230919;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230940;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230941;

    public static final int abc_spinner_textfield_background_material = 2131230926;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230882;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230887;

    public static final int abc_switch_track_mtrl_alpha = 2131230928;

    public static final int abc_cab_background_top_material = 2131230874;

    public static final int abc_list_selector_background_transition_holo_light = 2131230907;

    /**
     * This is the highest abc_ value; 2131230944 and 2131230945 are unused before the avd_ pair
     * begins.
     */
    public static final int abc_vector_test = 2131230943;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230888;

    public static final int abc_ic_menu_overflow_material = 2131230886;

    public static final int abc_list_selector_disabled_holo_dark = 2131230908;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230875;

    public static final int avd_show_password = 2131230947;

    /**
     * It sorts before avd_show_password, so it holds the lower of the pair's two consecutive
     * values, 2131230946 against 2131230947.
     */
    public static final int avd_hide_password = 2131230946;

    /**
     * The three ic_mtrl_chip_ fields take 2131231197 to 2131231199 in alphabetical order, ending
     * with the close circle.
     */
    public static final int ic_mtrl_chip_checked_black = 2131231197;

    public static final int ic_mtrl_chip_checked_circle = 2131231198;

    public static final int ic_mtrl_chip_close_circle = 2131231199;

    /**
     * The notification_ fields, together with navigation_empty_icon,
     * notify_panel_notification_icon_bg and the two mtrl_ fields, form one unbroken run from
     * 2131231269 to 2131231283 in alphabetical order.
     */
    public static final int notification_action_background = 2131231272;

    public static final int notification_template_icon_low_bg = 2131231281;

    public static final int mtrl_tabs_default_indicator = 2131231270;

    /**
     * The zui_ fields fill 2131231344 to 2131231364 without gaps, in alphabetical order; this one
     * sits just below zui_ic_article at 2131231356.
     */
    public static final int zui_background_typing_indicator_dot = 2131231355;

    public static final int zui_background_cell_file = 2131231350;

    public static final int zui_ic_insert_drive_file = 2131231359;

    public static final int zui_background_response_option = 2131231353;

    public static final int zui_ic_attach_file = 2131231357;

    public static final int zui_background_cell_articles_response_footer = 2131231348;

    public static final int zui_ic_send = 2131231360;

    /**
     * This value is one below the matching _footer field at 2131231348.
     */
    public static final int zui_background_cell_articles_response_content = 2131231347;

    public static final int zui_background_agent_cell = 2131231345;

    public static final int zui_background_attachments_indicator_counter = 2131231346;

    public static final int zui_avd_typing_indicator = 2131231344;

    public static final int zui_background_progressbar = 2131231352;

    public static final int zui_ic_status_sent = 2131231363;

    public static final int zui_background_cell_errored = 2131231349;

    public static final int zui_background_end_user_cell = 2131231351;

    public static final int zui_ic_status_pending = 2131231362;

    public static final int zui_background_supplementary_label = 2131231354;

    /**
     * Paired with tooltip_frame_light at 2131231303; no other field holds a value next to either
     * of them.
     */
    public static final int tooltip_frame_dark = 2131231302;

    public static final int notification_bg_normal = 2131231277;

    public static final int navigation_empty_icon = 2131231271;

    public static final int zui_ic_article = 2131231356;

    /**
     * The design_ fields run from 2131231080 to 2131231085 alphabetically, so the _off variant
     * sits one above design_ic_visibility.
     */
    public static final int design_ic_visibility_off = 2131231083;

    public static final int notification_bg_normal_pressed = 2131231278;

    public static final int notification_icon_background = 2131231279;

    public static final int notification_bg_low_pressed = 2131231276;

    public static final int design_snackbar_background = 2131231085;

    public static final int notification_template_icon_bg = 2131231280;

    public static final int notification_tile_bg = 2131231282;

    public static final int notify_panel_notification_icon_bg = 2131231283;

    /**
     * The belvedere_ fields span 2131230948 to 2131230958 with no gap, right after the avd_ pair;
     * this one is one below belvedere_round_corner_background.
     */
    public static final int belvedere_ic_image = 2131230956;

    public static final int belvedere_ic_file = 2131230955;

    public static final int belvedere_ic_collections = 2131230954;

    public static final int belvedere_ic_close = 2131230953;

    public static final int belvedere_ic_check_circle = 2131230952;

    public static final int design_fab_background = 2131231081;

    public static final int tooltip_frame_light = 2131231303;

    public static final int zui_shadow_toolbar = 2131231364;

    public static final int belvedere_fam_icon_add = 2131230948;

    public static final int mtrl_snackbar_background = 2131231269;

    public static final int zui_ic_back = 2131231358;

    public static final int notification_bg_low = 2131231274;

    public static final int notification_bg = 2131231273;

    /**
     * The three zui_ic_status_ fields are consecutive: fail is 2131231361, pending 2131231362 and
     * sent 2131231363.
     */
    public static final int zui_ic_status_fail = 2131231361;

    public static final int belvedere_ic_check_bg = 2131230951;

    public static final int design_password_eye = 2131231084;

    public static final int notification_bg_low_normal = 2131231275;

    public static final int design_bottom_navigation_item_background = 2131231080;

    public static final int design_ic_visibility = 2131231082;

    public static final int belvedere_round_corner_background = 2131230957;

    public static final int belvedere_toolbar_shadow = 2131230958;

    public static final int belvedere_ic_camera = 2131230949;

    public static final int belvedere_ic_camera_black = 2131230950;

    /**
     * The zs_ fields run without gaps from 2131231306, zs_contact_leave_message, up to 2131231343,
     * in alphabetical name order.
     */
    public static final int zs_toolbar_search_icon_disabled = 2131231338;

    public static final int zs_request_list_empty_icon = 2131231333;

    /**
     * This is a different value from zs_request_ic_send (2131231329), so the two send names never
     * resolve to the same id.
     */
    public static final int zs_request_conversations_disabled_menu_ic_send = 2131231324;

    public static final int zs_request_ic_send = 2131231329;

    public static final int zs_request_conversations_disabled_menu_ic_add_attachments = 2131231323;

    public static final int zs_request_attachment_carousel_button = 2131231318;

    public static final int zs_toolbar_search_selector = 2131231339;

    public static final int zs_request_carousel_remove_button = 2131231322;

    public static final int zs_help_ic_list_dark = 2131231312;

    public static final int zs_request_attachments_indicator_counter_background = 2131231319;

    public static final int zs_request_list_gray_circle = 2131231334;

    public static final int zs_help_conversations_icon_light = 2131231309;

    public static final int zs_request_list_account_icon = 2131231332;

    public static final int zs_request_dropshadow = 2131231325;

    public static final int zs_toolbar_search_icon = 2131231337;

    public static final int zs_request_ic_retry = 2131231328;

    public static final int zs_request_bubble_agent = 2131231320;

    public static final int zs_vote_button_shadow_selector = 2131231342;

    public static final int zs_request_input_shadow = 2131231331;

    public static final int zs_request_attachment_actionview_badge = 2131231317;

    public static final int zs_ic_thumb_down = 2131231315;

    public static final int zs_vote_button_enabled_shadow = 2131231341;

    public static final int zs_zendesk_product_logo = 2131231343;

    public static final int zs_request_bubble_user = 2131231321;

    public static final int zs_vote_button_disabled_shadow = 2131231340;

    public static final int zs_request_ic_delete = 2131231327;

    public static final int zs_ic_thumb_up = 2131231316;

    public static final int zs_help_separator = 2131231314;

    public static final int zs_request_toolbar_shadow = 2131231336;

    public static final int zs_request_toolbar_progress_bar = 2131231335;

    public static final int zs_help_ic_expand_more_black_24dp = 2131231311;

    public static final int zs_help_conversations_icon_dark = 2131231308;

    public static final int zs_help_ic_expand_more = 2131231310;

    public static final int zs_contact_leave_message = 2131231306;

    public static final int zs_help_ic_list_light = 2131231313;

    public static final int zs_request_ic_attach_file = 2131231326;

    public static final int zs_create_ticket_fab = 2131231307;

    public static final int zs_request_icon_back = 2131231330;
}
