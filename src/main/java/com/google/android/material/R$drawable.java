/*
 * Holds int identifiers for drawable resources as static final constants, with no methods and no
 * state that changes. Every value shares the 0x7f08 upper half. Reading down the list, the names
 * run in alphabetical order and the values rise with them, though the values skip ranges in
 * several places. An int of this kind is the form Android resource calls such as
 * Context.getDrawable take. Nothing here checks or resolves an identifier; it only supplies the
 * number.
 */
package com.google.android.material;

public final class R$drawable {
  /**
   * First and smallest value, 0x7f080029; its low 16 bits are 0x0029, which is 41, so the lower
   * half does not begin at 0x0000.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;

  /**
   * Each field is a compile-time constant, so every class that uses one holds its own copy of the
   * number; a changed value reaches those classes only after they are compiled again.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08002a;

  public static final int abc_btn_borderless_material = 0x7f08002b;

  public static final int abc_btn_check_material = 0x7f08002c;

  /**
   * An _anim name sorts right after its plain counterpart, and its value follows by one,
   * 0x7f08002c then 0x7f08002d, keeping name order and value order aligned.
   */
  public static final int abc_btn_check_material_anim = 0x7f08002d;

  /**
   * Digit suffixes such as _000 and _015 are part of the name only; each such constant has its own
   * unrelated value, and nothing here computes one from the suffix.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;

  public static final int abc_btn_colored_material = 0x7f080030;

  public static final int abc_btn_default_mtrl_shape = 0x7f080031;

  public static final int abc_btn_radio_material = 0x7f080032;

  public static final int abc_btn_radio_material_anim = 0x7f080033;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080036;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080037;

  public static final int abc_cab_background_internal_bg = 0x7f080038;

  public static final int abc_cab_background_top_material = 0x7f080039;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003a;

  public static final int abc_control_background_material = 0x7f08003b;

  public static final int abc_dialog_material_background = 0x7f08003c;

  public static final int abc_edit_text_material = 0x7f08003d;

  public static final int abc_ic_ab_back_material = 0x7f08003e;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003f;

  public static final int abc_ic_clear_material = 0x7f080040;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080041;

  public static final int abc_ic_go_search_api_material = 0x7f080042;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080043;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080044;

  public static final int abc_ic_menu_overflow_material = 0x7f080045;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080046;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080047;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080048;

  public static final int abc_ic_search_api_material = 0x7f080049;

  public static final int abc_ic_voice_search_api_material = 0x7f08004a;

  public static final int abc_item_background_holo_dark = 0x7f08004b;

  public static final int abc_item_background_holo_light = 0x7f08004c;

  public static final int abc_list_divider_material = 0x7f08004d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08004e;

  public static final int abc_list_focused_holo = 0x7f08004f;

  public static final int abc_list_longpressed_holo = 0x7f080050;

  public static final int abc_list_pressed_holo_dark = 0x7f080051;

  public static final int abc_list_pressed_holo_light = 0x7f080052;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080053;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080054;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080055;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080056;

  public static final int abc_list_selector_holo_dark = 0x7f080057;

  public static final int abc_list_selector_holo_light = 0x7f080058;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080059;

  public static final int abc_popup_background_mtrl_mult = 0x7f08005a;

  public static final int abc_ratingbar_indicator_material = 0x7f08005b;

  public static final int abc_ratingbar_material = 0x7f08005c;

  public static final int abc_ratingbar_small_material = 0x7f08005d;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005e;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005f;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080060;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080061;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080062;

  public static final int abc_seekbar_thumb_material = 0x7f080063;

  public static final int abc_seekbar_tick_mark_material = 0x7f080064;

  public static final int abc_seekbar_track_material = 0x7f080065;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080066;

  public static final int abc_spinner_textfield_background_material = 0x7f080067;

  public static final int abc_star_black_48dp = 0x7f080068;

  public static final int abc_star_half_black_48dp = 0x7f080069;

  public static final int abc_switch_thumb_material = 0x7f08006a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08006b;

  public static final int abc_tab_indicator_material = 0x7f08006c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006d;

  public static final int abc_text_cursor_material = 0x7f08006e;

  public static final int abc_text_select_handle_left_mtrl = 0x7f08006f;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080070;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080071;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080072;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080073;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080075;

  public static final int abc_textfield_search_material = 0x7f080076;

  /**
   * An ordinary public constant like the others; nothing in the class treats a name containing
   * test differently.
   */
  public static final int abc_vector_test = 0x7f080077;

  public static final int avd_hide_password = 0x7f080078;

  public static final int avd_show_password = 0x7f080079;

  /**
   * After 0x7f080079 the next value is 0x7f0800d8, a jump of 0x5f (95), so neighbouring constants
   * cannot be assumed to be one apart.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800d8;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800d9;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800da;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800db;

  public static final int btn_radio_off_mtrl = 0x7f0800dc;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800dd;

  public static final int btn_radio_on_mtrl = 0x7f0800de;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800df;

  /**
   * Another skip: from 0x7f0800df to 0x7f08010b is 0x2c (44).
   */
  public static final int design_fab_background = 0x7f08010b;

  public static final int design_ic_visibility = 0x7f08010c;

  public static final int design_ic_visibility_off = 0x7f08010d;

  public static final int design_password_eye = 0x7f08010e;

  public static final int design_snackbar_background = 0x7f08010f;

  /**
   * From 0x7f08010f to 0x7f0802be the gap is 0x1af (431), and inside this group the values step by
   * two in places: 0x7f0802be, then 0x7f0802c0, then 0x7f0802c2.
   */
  public static final int ic_arrow_back_black_24 = 0x7f0802be;

  public static final int ic_clear_black_24 = 0x7f0802c0;

  public static final int ic_clock_black_24dp = 0x7f0802c2;

  public static final int ic_keyboard_black_24dp = 0x7f0802c3;

  /**
   * From 0x7f0802c3 to 0x7f0802c8 the values skip four, 0x7f0802c4 through 0x7f0802c7, before this
   * group begins.
   */
  public static final int ic_m3_chip_check = 0x7f0802c8;

  public static final int ic_m3_chip_checked_circle = 0x7f0802c9;

  public static final int ic_m3_chip_close = 0x7f0802ca;

  public static final int ic_mtrl_checked_circle = 0x7f0802cb;

  public static final int ic_mtrl_chip_checked_black = 0x7f0802cc;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0802cd;

  public static final int ic_mtrl_chip_close_circle = 0x7f0802ce;

  public static final int ic_search_black_24 = 0x7f0802cf;

  /**
   * From here up to the last material_ entry, 0x7f0802e4, the values run in steps of exactly one
   * across the m3_ and material_ names.
   */
  public static final int m3_appbar_background = 0x7f0802d0;

  public static final int m3_avd_hide_password = 0x7f0802d1;

  public static final int m3_avd_show_password = 0x7f0802d2;

  public static final int m3_password_eye = 0x7f0802d3;

  public static final int m3_popupmenu_background_overlay = 0x7f0802d4;

  public static final int m3_radiobutton_ripple = 0x7f0802d5;

  public static final int m3_selection_control_ripple = 0x7f0802d6;

  public static final int m3_tabs_background = 0x7f0802d7;

  public static final int m3_tabs_line_indicator = 0x7f0802d8;

  public static final int m3_tabs_rounded_line_indicator = 0x7f0802d9;

  public static final int m3_tabs_transparent_background = 0x7f0802da;

  public static final int material_cursor_drawable = 0x7f0802db;

  public static final int material_ic_calendar_black_24dp = 0x7f0802dc;

  public static final int material_ic_clear_black_24dp = 0x7f0802dd;

  public static final int material_ic_edit_black_24dp = 0x7f0802de;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0802df;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0802e0;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0802e1;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0802e2;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0802e3;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0802e4;

  /**
   * From 0x7f0802e4 to 0x7f0802ee is a step of 0xa (10). From this entry to the end, the values
   * are contiguous, 0x7f0802ee through 0x7f080322, which is 0x34 plus one, or 53 constants,
   * matching the 53 fields listed.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f0802ee;

  public static final int mtrl_checkbox_button = 0x7f0802ef;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0802f0;

  public static final int mtrl_checkbox_button_icon = 0x7f0802f1;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0802f2;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0802f3;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0802f4;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0802f5;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0802f6;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0802f7;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0802f8;

  public static final int mtrl_dialog_background = 0x7f0802f9;

  public static final int mtrl_dropdown_arrow = 0x7f0802fa;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0802fb;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0802fc;

  public static final int mtrl_ic_cancel = 0x7f0802fd;

  public static final int mtrl_ic_check_mark = 0x7f0802fe;

  /**
   * The step from 0x7f0802ff to 0x7f080300 crosses a byte boundary but is still a step of one,
   * since the lower half counts as a single 16-bit number.
   */
  public static final int mtrl_ic_checkbox_checked = 0x7f0802ff;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f080300;

  public static final int mtrl_ic_error = 0x7f080301;

  public static final int mtrl_ic_indeterminate = 0x7f080302;

  public static final int mtrl_navigation_bar_item_background = 0x7f080303;

  public static final int mtrl_popupmenu_background = 0x7f080304;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080305;

  /**
   * The ten switch-thumb names run from 0x7f080306 to 0x7f08030f, one value each, in the
   * alphabetical order of their suffixes.
   */
  public static final int mtrl_switch_thumb = 0x7f080306;

  public static final int mtrl_switch_thumb_checked = 0x7f080307;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f080308;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080309;

  public static final int mtrl_switch_thumb_pressed = 0x7f08030a;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f08030b;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08030c;

  public static final int mtrl_switch_thumb_unchecked = 0x7f08030d;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08030e;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f08030f;

  /**
   * The track entries continue directly after the last thumb value, 0x7f08030f, so the thumb and
   * track groups share one unbroken run.
   */
  public static final int mtrl_switch_track = 0x7f080310;

  public static final int mtrl_switch_track_decoration = 0x7f080311;

  public static final int mtrl_tabs_default_indicator = 0x7f080312;

  /**
   * The first name after the mtrl_ prefix takes the next value, 0x7f080313, so the alignment of
   * name and value order holds across prefixes.
   */
  public static final int navigation_empty_icon = 0x7f080313;

  /**
   * The notification_ entries occupy 0x7f080314 through 0x7f08031e, eleven consecutive values in
   * name order.
   */
  public static final int notification_action_background = 0x7f080314;

  public static final int notification_bg = 0x7f080315;

  public static final int notification_bg_low = 0x7f080316;

  public static final int notification_bg_low_normal = 0x7f080317;

  public static final int notification_bg_low_pressed = 0x7f080318;

  public static final int notification_bg_normal = 0x7f080319;

  public static final int notification_bg_normal_pressed = 0x7f08031a;

  public static final int notification_icon_background = 0x7f08031b;

  public static final int notification_template_icon_bg = 0x7f08031c;

  public static final int notification_template_icon_low_bg = 0x7f08031d;

  public static final int notification_tile_bg = 0x7f08031e;

  /**
   * notify_ sorts after notification_, and its value, 0x7f08031f, follows the last notification_
   * entry by one.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f08031f;

  /**
   * Handled the same as every other public constant here; the name alone gives it no special
   * treatment.
   */
  public static final int test_level_drawable = 0x7f080320;

  public static final int tooltip_frame_dark = 0x7f080321;

  /**
   * Last and largest value, 0x7f080322, so every constant in this class lies between 0x7f080029
   * and 0x7f080322.
   */
  public static final int tooltip_frame_light = 0x7f080322;

  /**
   * Private and empty, so no instance can be made from outside; with the class final, the
   * constants are reached only through static access.
   */
  private R$drawable() {}
}
