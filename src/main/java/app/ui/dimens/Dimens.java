/*
 * Gives each named layout measure a fixed int key, so other code can refer to it by a symbolic
 * constant instead of a raw number. Every member is a static final int with a literal initializer,
 * so the class holds no state and does no computing; callers only read the constants. These are
 * compile-time constant variables, so javac copies their values into each class that reads them,
 * and changing a number here reaches those classes only after they are recompiled. The values rise
 * strictly in declaration order, and the names sit in byte-wise ASCII order in step with them.
 */
package app.ui.dimens;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies an
 * implicit public no-argument one, but an instance would carry nothing because every member is
 * static; read fields as Dimens.name. Each field is only an int key: the class holds no sizes,
 * units or conversions, so any measurement has to come from whatever consumes these keys.
 */
public final class Dimens {
  /**
   * The abc_ fields from here through abc_floating_window_z rise by exactly one per line, from
   * 2131165188 to 2131165235, which is 48 fields over 47 steps. No two fields in the file share a
   * number. Inserting a name in the middle of a run means shifting every later value, or else a
   * duplicate or an out-of-order number appears.
   */
  public static final int abc_action_bar_content_inset_material = 2131165188;
  public static final int abc_action_bar_content_inset_with_nav = 2131165189;
  public static final int abc_action_bar_default_height_material = 2131165190;
  public static final int abc_action_bar_default_padding_end_material = 2131165191;
  public static final int abc_action_bar_default_padding_start_material = 2131165192;
  public static final int abc_action_bar_elevation_material = 2131165193;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165194;
  public static final int abc_action_bar_overflow_padding_end_material = 2131165195;
  public static final int abc_action_bar_overflow_padding_start_material = 2131165196;
  public static final int abc_action_bar_stacked_max_height = 2131165197;
  public static final int abc_action_bar_stacked_tab_max_width = 2131165198;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165199;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165200;
  public static final int abc_action_button_min_height_material = 2131165201;
  public static final int abc_action_button_min_width_material = 2131165202;
  public static final int abc_action_button_min_width_overflow_material = 2131165203;
  public static final int abc_alert_dialog_button_bar_height = 2131165204;
  public static final int abc_alert_dialog_button_dimen = 2131165205;
  public static final int abc_button_inset_horizontal_material = 2131165206;
  public static final int abc_button_inset_vertical_material = 2131165207;
  public static final int abc_button_padding_horizontal_material = 2131165208;
  public static final int abc_button_padding_vertical_material = 2131165209;
  /**
   * abc_config_prefDialogWidth mixes capitals into an otherwise lower-case prefix. It still sorts
   * here because the comparison that decides its place, 'a' against 'o' after "abc_c", happens
   * before any capital is reached.
   */
  public static final int abc_cascading_menus_min_smallest_width = 2131165210;
  public static final int abc_config_prefDialogWidth = 2131165211;
  public static final int abc_control_corner_material = 2131165212;
  public static final int abc_control_inset_material = 2131165213;
  public static final int abc_control_padding_material = 2131165214;
  public static final int abc_dialog_corner_radius_material = 2131165215;
  public static final int abc_dialog_fixed_height_major = 2131165216;
  public static final int abc_dialog_fixed_height_minor = 2131165217;
  public static final int abc_dialog_fixed_width_major = 2131165218;
  public static final int abc_dialog_fixed_width_minor = 2131165219;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165220;
  public static final int abc_dialog_list_padding_top_no_title = 2131165221;
  public static final int abc_dialog_min_width_major = 2131165222;
  public static final int abc_dialog_min_width_minor = 2131165223;
  public static final int abc_dialog_padding_material = 2131165224;
  public static final int abc_dialog_padding_top_material = 2131165225;
  public static final int abc_dialog_title_divider_material = 2131165226;
  /**
   * The two disabled-alpha fields here are separate keys from the unprefixed
   * disabled_alpha_material_dark and disabled_alpha_material_light further down; for example, the
   * dark pair holds 2131165227 and 2131165368. Choosing the abc_ name or the bare name therefore
   * selects different entries, so they cannot be treated as aliases.
   */
  public static final int abc_disabled_alpha_material_dark = 2131165227;
  public static final int abc_disabled_alpha_material_light = 2131165228;
  public static final int abc_dropdownitem_icon_width = 2131165229;
  public static final int abc_dropdownitem_text_padding_left = 2131165230;
  public static final int abc_dropdownitem_text_padding_right = 2131165231;
  public static final int abc_edit_text_inset_bottom_material = 2131165232;
  public static final int abc_edit_text_inset_horizontal_material = 2131165233;
  public static final int abc_edit_text_inset_top_material = 2131165234;
  /**
   * This field ends a contiguous run. The next value jumps from 2131165235 to 2131165239, and
   * 2131165236 through 2131165238 are not used by any field here. Adding one to a neighbouring
   * constant to get the next key would give a wrong number at this boundary, so look each key up
   * by its name.
   */
  public static final int abc_floating_window_z = 2131165235;
  public static final int abc_list_item_padding_horizontal_material = 2131165239;
  public static final int abc_panel_menu_list_width = 2131165240;
  public static final int abc_progress_bar_height_material = 2131165241;
  public static final int abc_search_view_preferred_height = 2131165242;
  public static final int abc_search_view_preferred_width = 2131165243;
  public static final int abc_seekbar_track_background_height_material = 2131165244;
  public static final int abc_seekbar_track_progress_height_material = 2131165245;
  public static final int abc_select_dialog_padding_start_material = 2131165246;
  public static final int abc_switch_padding = 2131165247;
  /**
   * The eighteen text-size fields run without a break from 2131165248 to 2131165265. The _toolbar
   * variants come right after their plain counterparts because their names only add a suffix, and
   * a prefix sorts before any longer name that starts with it.
   */
  public static final int abc_text_size_body_1_material = 2131165248;
  public static final int abc_text_size_body_2_material = 2131165249;
  public static final int abc_text_size_button_material = 2131165250;
  public static final int abc_text_size_caption_material = 2131165251;
  public static final int abc_text_size_display_1_material = 2131165252;
  public static final int abc_text_size_display_2_material = 2131165253;
  public static final int abc_text_size_display_3_material = 2131165254;
  public static final int abc_text_size_display_4_material = 2131165255;
  public static final int abc_text_size_headline_material = 2131165256;
  public static final int abc_text_size_large_material = 2131165257;
  public static final int abc_text_size_medium_material = 2131165258;
  public static final int abc_text_size_menu_header_material = 2131165259;
  public static final int abc_text_size_menu_material = 2131165260;
  public static final int abc_text_size_small_material = 2131165261;
  public static final int abc_text_size_subhead_material = 2131165262;
  public static final int abc_text_size_subtitle_material_toolbar = 2131165263;
  public static final int abc_text_size_title_material = 2131165264;
  public static final int abc_text_size_title_material_toolbar = 2131165265;
  /**
   * The belvedere_ fields occupy seven consecutive values, 2131165269 to 2131165275. Before them
   * the sequence skips 2131165266 to 2131165268, and after them it jumps to 2131165283 for the
   * cardview_ fields.
   */
  public static final int belvedere_bottom_sheet_elevation = 2131165269;
  public static final int belvedere_bottom_sheet_height = 2131165270;
  public static final int belvedere_dummy_edit_text_size = 2131165271;
  public static final int belvedere_fam_item_margin = 2131165272;
  public static final int belvedere_image_stream_image_height = 2131165273;
  public static final int belvedere_image_stream_image_padding = 2131165274;
  public static final int belvedere_image_stream_item_radius = 2131165275;
  /**
   * Three consecutive cardview_ values, 2131165283 to 2131165285. The next field starts at
   * 2131165309, so 23 values from 2131165286 to 2131165308 go unused between these two groups.
   */
  public static final int cardview_compat_inset_shadow = 2131165283;
  public static final int cardview_default_elevation = 2131165284;
  public static final int cardview_default_radius = 2131165285;
  /**
   * The compat_ button and control names repeat suffixes of the abc_ fields but hold other
   * numbers. For example, compat_button_inset_horizontal_material is 2131165309, while
   * abc_button_inset_horizontal_material is 2131165206. Swapping the prefix still compiles but
   * quietly selects a different entry.
   */
  public static final int compat_button_inset_horizontal_material = 2131165309;
  public static final int compat_button_inset_vertical_material = 2131165310;
  public static final int compat_button_padding_horizontal_material = 2131165311;
  public static final int compat_button_padding_vertical_material = 2131165312;
  public static final int compat_control_corner_material = 2131165313;
  public static final int compat_notification_large_icon_max_height = 2131165314;
  public static final int compat_notification_large_icon_max_width = 2131165315;
  /**
   * The design_ fields form one unbroken run of 44 values, 2131165316 to 2131165359, grouped by
   * name into appbar, bottom navigation, bottom sheet, fab, navigation, snackbar, tab and
   * textinput. Their ordering is purely alphabetical, so related pairs such as
   * active_item_max_width and item_max_width are not adjacent.
   */
  public static final int design_appbar_elevation = 2131165316;
  public static final int design_bottom_navigation_active_item_max_width = 2131165317;
  public static final int design_bottom_navigation_active_item_min_width = 2131165318;
  public static final int design_bottom_navigation_active_text_size = 2131165319;
  public static final int design_bottom_navigation_elevation = 2131165320;
  public static final int design_bottom_navigation_height = 2131165321;
  public static final int design_bottom_navigation_icon_size = 2131165322;
  public static final int design_bottom_navigation_item_max_width = 2131165323;
  public static final int design_bottom_navigation_item_min_width = 2131165324;
  public static final int design_bottom_navigation_margin = 2131165325;
  public static final int design_bottom_navigation_shadow_height = 2131165326;
  public static final int design_bottom_navigation_text_size = 2131165327;
  public static final int design_bottom_sheet_modal_elevation = 2131165328;
  public static final int design_bottom_sheet_peek_height_min = 2131165329;
  public static final int design_fab_border_width = 2131165330;
  public static final int design_fab_elevation = 2131165331;
  public static final int design_fab_image_size = 2131165332;
  public static final int design_fab_size_mini = 2131165333;
  public static final int design_fab_size_normal = 2131165334;
  public static final int design_fab_translation_z_hovered_focused = 2131165335;
  public static final int design_fab_translation_z_pressed = 2131165336;
  public static final int design_navigation_elevation = 2131165337;
  public static final int design_navigation_icon_padding = 2131165338;
  public static final int design_navigation_icon_size = 2131165339;
  public static final int design_navigation_item_horizontal_padding = 2131165340;
  public static final int design_navigation_item_icon_padding = 2131165341;
  public static final int design_navigation_max_width = 2131165342;
  public static final int design_navigation_padding_bottom = 2131165343;
  public static final int design_navigation_separator_vertical_padding = 2131165344;
  public static final int design_snackbar_action_inline_max_width = 2131165345;
  public static final int design_snackbar_background_corner_radius = 2131165346;
  public static final int design_snackbar_elevation = 2131165347;
  public static final int design_snackbar_extra_spacing_horizontal = 2131165348;
  public static final int design_snackbar_max_width = 2131165349;
  public static final int design_snackbar_min_width = 2131165350;
  public static final int design_snackbar_padding_horizontal = 2131165351;
  public static final int design_snackbar_padding_vertical = 2131165352;
  /**
   * The _2lines variant follows padding_vertical directly, at 2131165353 against 2131165352, for
   * the same prefix-before-extension reason as the toolbar text sizes. The two are independent
   * keys, and nothing here links one value to the other.
   */
  public static final int design_snackbar_padding_vertical_2lines = 2131165353;
  public static final int design_snackbar_text_size = 2131165354;
  public static final int design_tab_max_width = 2131165355;
  public static final int design_tab_scrollable_min_width = 2131165356;
  public static final int design_tab_text_size = 2131165357;
  public static final int design_tab_text_size_2line = 2131165358;
  public static final int design_textinput_caption_translate_y = 2131165359;
  /**
   * These five fields run from 2131165368 to 2131165372. The following highlight_ group resumes at
   * 2131165374, skipping only 2131165373, so the unprefixed alpha and fastscroll entries form two
   * runs rather than one.
   */
  public static final int disabled_alpha_material_dark = 2131165368;
  public static final int disabled_alpha_material_light = 2131165369;
  public static final int fastscroll_default_thickness = 2131165370;
  public static final int fastscroll_margin = 2131165371;
  public static final int fastscroll_minimum_range = 2131165372;
  /**
   * The alpha fields come in _dark and _light pairs, plus a single _colored entry for highlight.
   * In byte order "colored" sorts before "dark" and "dark" before "light", which gives the
   * 2131165374, 2131165375, 2131165376 sequence seen here.
   */
  public static final int highlight_alpha_material_colored = 2131165374;
  public static final int highlight_alpha_material_dark = 2131165375;
  public static final int highlight_alpha_material_light = 2131165376;
  public static final int hint_alpha_material_dark = 2131165377;
  public static final int hint_alpha_material_light = 2131165378;
  public static final int hint_pressed_alpha_material_dark = 2131165379;
  public static final int hint_pressed_alpha_material_light = 2131165380;
  /**
   * The three item_touch_helper_ values, 2131165387 to 2131165389, are followed by a gap of
   * fourteen: the mtrl_ group begins at 2131165404, and 2131165390 to 2131165403 are not used by
   * any field.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165387;
  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165388;
  public static final int item_touch_helper_swipe_escape_velocity = 2131165389;
  /**
   * mtrl_bottomappbar_fabOffsetEndMode sorts before mtrl_bottomappbar_fab_cradle_margin because
   * the capital 'O' (0x4F) is smaller than '_' (0x5F) in ASCII. A case-insensitive sort would swap
   * them. When inserting names, keep this byte-wise ordering so that names and values keep rising
   * together.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165404;
  public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165405;
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165406;
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165407;
  public static final int mtrl_bottomappbar_height = 2131165408;
  public static final int mtrl_btn_corner_radius = 2131165409;
  public static final int mtrl_btn_dialog_btn_min_width = 2131165410;
  /**
   * The disabled_elevation/disabled_z and elevation/z name pairs are distinct keys. For example,
   * mtrl_btn_elevation is 2131165413 and mtrl_btn_z is 2131165430. Similar names do not make them
   * interchangeable.
   */
  public static final int mtrl_btn_disabled_elevation = 2131165411;
  public static final int mtrl_btn_disabled_z = 2131165412;
  public static final int mtrl_btn_elevation = 2131165413;
  public static final int mtrl_btn_focused_z = 2131165414;
  public static final int mtrl_btn_hovered_z = 2131165415;
  public static final int mtrl_btn_icon_btn_padding_left = 2131165416;
  public static final int mtrl_btn_icon_padding = 2131165417;
  public static final int mtrl_btn_inset = 2131165418;
  public static final int mtrl_btn_letter_spacing = 2131165419;
  public static final int mtrl_btn_padding_bottom = 2131165420;
  public static final int mtrl_btn_padding_left = 2131165421;
  public static final int mtrl_btn_padding_right = 2131165422;
  public static final int mtrl_btn_padding_top = 2131165423;
  public static final int mtrl_btn_pressed_z = 2131165424;
  public static final int mtrl_btn_stroke_size = 2131165425;
  public static final int mtrl_btn_text_btn_icon_padding = 2131165426;
  public static final int mtrl_btn_text_btn_padding_left = 2131165427;
  public static final int mtrl_btn_text_btn_padding_right = 2131165428;
  public static final int mtrl_btn_text_size = 2131165429;
  public static final int mtrl_btn_z = 2131165430;
  public static final int mtrl_card_elevation = 2131165431;
  public static final int mtrl_card_spacing = 2131165432;
  public static final int mtrl_chip_pressed_translation_z = 2131165433;
  public static final int mtrl_chip_text_size = 2131165434;
  public static final int mtrl_fab_elevation = 2131165435;
  public static final int mtrl_fab_translation_z_hovered_focused = 2131165436;
  public static final int mtrl_fab_translation_z_pressed = 2131165437;
  public static final int mtrl_navigation_elevation = 2131165438;
  public static final int mtrl_navigation_item_horizontal_padding = 2131165439;
  public static final int mtrl_navigation_item_icon_padding = 2131165440;
  public static final int mtrl_snackbar_background_corner_radius = 2131165441;
  public static final int mtrl_snackbar_margin = 2131165442;
  public static final int mtrl_textinput_box_bottom_offset = 2131165443;
  public static final int mtrl_textinput_box_corner_radius_medium = 2131165444;
  public static final int mtrl_textinput_box_corner_radius_small = 2131165445;
  public static final int mtrl_textinput_box_label_cutout_padding = 2131165446;
  public static final int mtrl_textinput_box_padding_end = 2131165447;
  public static final int mtrl_textinput_box_stroke_width_default = 2131165448;
  public static final int mtrl_textinput_box_stroke_width_focused = 2131165449;
  public static final int mtrl_textinput_outline_box_expanded_padding = 2131165450;
  public static final int mtrl_toolbar_default_height = 2131165451;
  /**
   * The fifteen notification_ fields run from 2131165452 to 2131165466.
   * compat_notification_large_icon_max_height, at 2131165314, is a separate key from
   * notification_large_icon_height here, at 2131165456, even though both names mention the large
   * icon.
   */
  public static final int notification_action_icon_size = 2131165452;
  public static final int notification_action_text_size = 2131165453;
  public static final int notification_big_circle_margin = 2131165454;
  public static final int notification_content_margin_start = 2131165455;
  public static final int notification_large_icon_height = 2131165456;
  public static final int notification_large_icon_width = 2131165457;
  public static final int notification_main_column_padding_top = 2131165458;
  public static final int notification_media_narrow_margin = 2131165459;
  public static final int notification_right_icon_size = 2131165460;
  public static final int notification_right_side_padding_top = 2131165461;
  public static final int notification_small_icon_background_padding = 2131165462;
  public static final int notification_small_icon_size_as_large = 2131165463;
  public static final int notification_subtext_size = 2131165464;
  public static final int notification_top_pad = 2131165465;
  public static final int notification_top_pad_large_text = 2131165466;
  /**
   * Four subtitle_ values, 2131165480 to 2131165483. Thirteen values, 2131165467 to 2131165479, go
   * unused before them, and six more, 2131165484 to 2131165489, go unused before the tooltip_
   * fields.
   */
  public static final int subtitle_corner_radius = 2131165480;
  public static final int subtitle_outline_width = 2131165481;
  public static final int subtitle_shadow_offset = 2131165482;
  public static final int subtitle_shadow_radius = 2131165483;
  /**
   * From tooltip_corner_radius to the final field there is no further gap. That stretch covers 161
   * fields and 161 values, 2131165490 to 2131165650, and zs_ picks up at 2131165498 right after
   * the last tooltip_ value, 2131165497.
   */
  public static final int tooltip_corner_radius = 2131165490;
  public static final int tooltip_horizontal_padding = 2131165491;
  public static final int tooltip_margin = 2131165492;
  public static final int tooltip_precise_anchor_extra_offset = 2131165493;
  public static final int tooltip_precise_anchor_threshold = 2131165494;
  public static final int tooltip_vertical_padding = 2131165495;
  public static final int tooltip_y_offset_non_touch = 2131165496;
  public static final int tooltip_y_offset_touch = 2131165497;
  /**
   * The article attachment row has margin_left and margin_right for the filename but only
   * margin_right for the filesize. Each one is a separate key, so code that handles both labels
   * needs all three names.
   */
  public static final int zs_article_attachment_list_divider_height = 2131165498;
  public static final int zs_article_attachment_row_filename_margin_left = 2131165499;
  public static final int zs_article_attachment_row_filename_margin_right = 2131165500;
  public static final int zs_article_attachment_row_filesize_margin_right = 2131165501;
  public static final int zs_article_attachment_row_minimum_height = 2131165502;
  public static final int zs_article_voting_horizontal_margin = 2131165503;
  public static final int zs_fab_margin = 2131165504;
  public static final int zs_help_recycler_view_bottom_padding = 2131165505;
  public static final int zs_help_row_action_height = 2131165506;
  /**
   * Each help-row kind (action, article, category, section, search) lists its four paddings in
   * alphabetical order: bottom, end, start, top. The listing order therefore says nothing about
   * visual order. Where a min_height or height field exists, it sorts before the paddings.
   */
  public static final int zs_help_row_action_padding_bottom = 2131165507;
  public static final int zs_help_row_action_padding_end = 2131165508;
  public static final int zs_help_row_action_padding_start = 2131165509;
  public static final int zs_help_row_action_padding_top = 2131165510;
  public static final int zs_help_row_article_min_height = 2131165511;
  public static final int zs_help_row_article_padding_bottom = 2131165512;
  public static final int zs_help_row_article_padding_end = 2131165513;
  public static final int zs_help_row_article_padding_start = 2131165514;
  public static final int zs_help_row_article_padding_top = 2131165515;
  public static final int zs_help_row_category_padding_bottom = 2131165516;
  public static final int zs_help_row_category_padding_end = 2131165517;
  public static final int zs_help_row_category_padding_start = 2131165518;
  public static final int zs_help_row_category_padding_top = 2131165519;
  public static final int zs_help_row_section_min_height = 2131165520;
  public static final int zs_help_row_section_padding_bottom = 2131165521;
  public static final int zs_help_row_section_padding_end = 2131165522;
  public static final int zs_help_row_section_padding_start = 2131165523;
  public static final int zs_help_row_section_padding_top = 2131165524;
  public static final int zs_help_search_row_min_height = 2131165525;
  public static final int zs_help_search_row_padding_bottom = 2131165526;
  public static final int zs_help_search_row_padding_end = 2131165527;
  public static final int zs_help_search_row_padding_start = 2131165528;
  public static final int zs_help_search_row_padding_top = 2131165529;
  public static final int zs_help_voting_button_border_corner_radius = 2131165530;
  public static final int zs_help_voting_button_border_width = 2131165531;
  public static final int zs_help_voting_button_height = 2131165532;
  public static final int zs_help_voting_button_icon_padding = 2131165533;
  public static final int zs_help_voting_button_margin_bottom = 2131165534;
  public static final int zs_help_voting_button_margin_top = 2131165535;
  public static final int zs_help_voting_button_width = 2131165536;
  public static final int zs_help_voting_padding_bottom = 2131165537;
  public static final int zs_help_voting_padding_end = 2131165538;
  public static final int zs_help_voting_padding_start = 2131165539;
  /**
   * padding_start_inverse lands between padding_start and padding_top only because of how the
   * names sort, and it has its own key, 2131165540. Nothing in this class ties it numerically to
   * padding_start at 2131165539.
   */
  public static final int zs_help_voting_padding_start_inverse = 2131165540;
  public static final int zs_help_voting_padding_top = 2131165541;
  public static final int zs_help_voting_prompt_margin_top = 2131165542;
  public static final int zs_help_voting_prompt_text_size = 2131165543;
  public static final int zs_progress_bar_normal = 2131165544;
  public static final int zs_progress_bar_small = 2131165545;
  /**
   * The zs_request_ group spans 2131165546 to 2131165586 with no breaks. It covers attachments,
   * the list and toolbar avatars, the message composer and message insets, with the agent and user
   * variants told apart only by name.
   */
  public static final int zs_request_agent_message_bottom_padding = 2131165546;
  public static final int zs_request_attachment_content_margin = 2131165547;
  public static final int zs_request_attachment_corner_radius = 2131165548;
  public static final int zs_request_attachment_elevation = 2131165549;
  public static final int zs_request_attachment_generic_height = 2131165550;
  public static final int zs_request_attachment_generic_icon_size = 2131165551;
  public static final int zs_request_attachment_generic_padding = 2131165552;
  public static final int zs_request_attachment_generic_padding_bottom = 2131165553;
  public static final int zs_request_attachment_generic_width = 2131165554;
  /**
   * These five attachment-indicator names match the zui_attachment_indicator_ names one for one.
   * Each sits exactly 33 below its counterpart, for example 2131165555 against 2131165588. That
   * spacing is a result of the current listing, not a rule, so resolve each key by name rather
   * than adding 33.
   */
  public static final int zs_request_attachment_indicator_bottom_border_height = 2131165555;
  public static final int zs_request_attachment_indicator_bottom_border_width = 2131165556;
  public static final int zs_request_attachment_indicator_counter_border_thickness = 2131165557;
  public static final int zs_request_attachment_indicator_counter_width_double_digit = 2131165558;
  public static final int zs_request_attachment_indicator_counter_width_single_digit = 2131165559;
  public static final int zs_request_conversations_disabled_message_field_min_height = 2131165560;
  public static final int zs_request_list_avatar_radius = 2131165561;
  /**
   * The twelve message_composer fields match twelve of the thirteen zui_input_box_ names, but the
   * spacing between them is not fixed. button_height is 2131165562 against 2131165623, a
   * difference of 61, while expanded_bottom_padding is 2131165569 against 2131165631, a difference
   * of 62, because zui_input_box_disabled_elevation has no composer counterpart and sits between
   * them.
   */
  public static final int zs_request_message_composer_button_height = 2131165562;
  public static final int zs_request_message_composer_button_icon_size = 2131165563;
  public static final int zs_request_message_composer_button_margin_side = 2131165564;
  public static final int zs_request_message_composer_button_width = 2131165565;
  public static final int zs_request_message_composer_collapsed_height = 2131165566;
  public static final int zs_request_message_composer_collapsed_side_margin = 2131165567;
  public static final int zs_request_message_composer_collapsed_top_padding = 2131165568;
  public static final int zs_request_message_composer_expanded_bottom_padding = 2131165569;
  public static final int zs_request_message_composer_expanded_min_height = 2131165570;
  public static final int zs_request_message_composer_expanded_side_margin = 2131165571;
  public static final int zs_request_message_composer_expanded_top_padding = 2131165572;
  public static final int zs_request_message_composer_send_button_padding = 2131165573;
  public static final int zs_request_message_group_margin_vertical = 2131165574;
  public static final int zs_request_message_inset_agent_attachment_bottom = 2131165575;
  public static final int zs_request_message_inset_agent_bottom = 2131165576;
  public static final int zs_request_message_inset_agent_top = 2131165577;
  public static final int zs_request_message_inset_user_bottom = 2131165578;
  public static final int zs_request_message_margin_side = 2131165579;
  public static final int zs_request_message_margin_vertical = 2131165580;
  public static final int zs_request_recycler_padding_bottom = 2131165581;
  public static final int zs_request_toolbar_avatar_radius = 2131165582;
  public static final int zs_request_toolbar_avatar_stroke_width = 2131165583;
  public static final int zs_request_toolbar_progress_bar_height = 2131165584;
  public static final int zs_request_toolbar_shadow_space = 2131165585;
  public static final int zs_request_user_message_bottom_padding = 2131165586;
  /**
   * The zui_ group holds 64 consecutive values, 2131165587 to 2131165650, and closes the class. It
   * shares many suffixes with zs_request_, such as avatar, attachment indicator, input box and
   * toolbar, but every key is distinct.
   */
  public static final int zui_attachment_generic_icon_size = 2131165587;
  public static final int zui_attachment_indicator_bottom_border_height = 2131165588;
  public static final int zui_attachment_indicator_bottom_border_width = 2131165589;
  public static final int zui_attachment_indicator_counter_border_thickness = 2131165590;
  public static final int zui_attachment_indicator_counter_width_double_digit = 2131165591;
  public static final int zui_attachment_indicator_counter_width_single_digit = 2131165592;
  public static final int zui_avatar_view_outline = 2131165593;
  public static final int zui_avatar_view_size = 2131165594;
  public static final int zui_cell_article_line_spacing_extra = 2131165595;
  public static final int zui_cell_border_radius = 2131165596;
  public static final int zui_cell_bubble_corner_radius = 2131165597;
  public static final int zui_cell_bubble_elevation = 2131165598;
  public static final int zui_cell_bubble_margin_side_large = 2131165599;
  public static final int zui_cell_bubble_margin_side_small = 2131165600;
  public static final int zui_cell_contact_option_margin = 2131165601;
  public static final int zui_cell_file_border_width = 2131165602;
  public static final int zui_cell_file_name_max_width = 2131165603;
  public static final int zui_cell_label_field_size = 2131165604;
  public static final int zui_cell_message_status_icon_size = 2131165605;
  public static final int zui_cell_response_option_min_width = 2131165606;
  public static final int zui_cell_response_option_padding = 2131165607;
  public static final int zui_cell_response_options_height = 2131165608;
  public static final int zui_cell_response_options_horizontal_spacing = 2131165609;
  public static final int zui_cell_supplementary_label_corner_radius = 2131165610;
  public static final int zui_cell_supplementary_label_height = 2131165611;
  public static final int zui_cell_supplementary_label_spacing = 2131165612;
  public static final int zui_cell_text_field_letter_spacing = 2131165613;
  public static final int zui_cell_text_field_padding_horizontal = 2131165614;
  public static final int zui_cell_text_field_padding_vertical = 2131165615;
  /**
   * The typing-indicator dot_size, height and width are three separate keys, 2131165616 to
   * 2131165618. Any sizing relation between the dot and the overall indicator has to be handled by
   * the code that reads them, not here.
   */
  public static final int zui_cell_typing_indicator_dot_size = 2131165616;
  public static final int zui_cell_typing_indicator_height = 2131165617;
  public static final int zui_cell_typing_indicator_width = 2131165618;
  public static final int zui_cell_vertical_spacing_default = 2131165619;
  public static final int zui_cell_vertical_spacing_group = 2131165620;
  public static final int zui_image_cell_height = 2131165621;
  public static final int zui_image_cell_width = 2131165622;
  public static final int zui_input_box_button_height = 2131165623;
  public static final int zui_input_box_button_icon_size = 2131165624;
  public static final int zui_input_box_button_margin_side = 2131165625;
  public static final int zui_input_box_button_width = 2131165626;
  public static final int zui_input_box_collapsed_height = 2131165627;
  public static final int zui_input_box_collapsed_side_margin = 2131165628;
  public static final int zui_input_box_collapsed_top_padding = 2131165629;
  public static final int zui_input_box_disabled_elevation = 2131165630;
  public static final int zui_input_box_expanded_bottom_padding = 2131165631;
  public static final int zui_input_box_expanded_min_height = 2131165632;
  public static final int zui_input_box_expanded_side_margin = 2131165633;
  public static final int zui_input_box_expanded_top_padding = 2131165634;
  public static final int zui_input_box_send_button_padding = 2131165635;
  /**
   * The zui_layout_ names cover avatar, button height, divider, icon, edge keylines, medium margin
   * and touch target. Like every other group they are in byte order, so the edge-margin keyline
   * sits between icon and margin_medium.
   */
  public static final int zui_layout_avatar = 2131165636;
  public static final int zui_layout_button_height = 2131165637;
  public static final int zui_layout_divider_size = 2131165638;
  public static final int zui_layout_icon = 2131165639;
  public static final int zui_layout_keylines_screen_edge_margin = 2131165640;
  public static final int zui_layout_margin_medium = 2131165641;
  public static final int zui_layout_touch_target = 2131165642;
  public static final int zui_list_item_header_height = 2131165643;
  public static final int zui_list_item_text_padding = 2131165644;
  /**
   * The four text sizes are listed alphabetically: large, medium, small, xsmall. That is not
   * smallest-to-largest, and their values, 2131165645 to 2131165648, only follow the names, so
   * neither the order nor the numbers say anything about the actual sizes.
   */
  public static final int zui_text_size_large = 2131165645;
  public static final int zui_text_size_medium = 2131165646;
  public static final int zui_text_size_small = 2131165647;
  public static final int zui_text_size_xsmall = 2131165648;
  public static final int zui_toolbar_compat_shadow_space = 2131165649;
  /**
   * This is the highest value in the class, 2131165650. That is 16,317,997 below Integer.MAX_VALUE
   * (2147483647), so appending more one-step entries after it cannot overflow the int type for a
   * long time.
   */
  public static final int zui_toolbar_progress_bar_height = 2131165650;
}
