package ai.milatia.connector;

public final class R {
  private R() {}

  public static final class color {
    public static int helper_accent = 0x7f05005d;
    public static int helper_action = 0x7f05005e;
    public static int helper_divider = 0x7f05005f;
    public static int helper_icon_circle = 0x7f050060;
    public static int helper_page_bg = 0x7f050061;
    public static int helper_surface = 0x7f050062;
    public static int helper_text = 0x7f050063;
    public static int helper_text_secondary = 0x7f050064;
    public static int ic_launcher_background = 0x7f050067;
    public static int perm_granted = 0x7f0503a3;
    public static int perm_granted_soft = 0x7f0503a4;
    public static int perm_missing = 0x7f0503a5;
    public static int perm_missing_soft = 0x7f0503a6;

    private color() {}
  }

  public static final class drawable {
    public static int helper_list_divider = 0x7f070086;
    public static int ic_h_accessibility = 0x7f070092;
    public static int ic_h_battery = 0x7f070093;
    public static int ic_h_call_log = 0x7f070094;
    public static int ic_h_caller_id = 0x7f070095;
    public static int ic_h_check = 0x7f070096;
    public static int ic_h_contacts = 0x7f070097;
    public static int ic_h_mic = 0x7f070098;
    public static int ic_h_notif_access = 0x7f070099;
    public static int ic_h_notifications = 0x7f07009a;
    public static int ic_h_notify = 0x7f07009b;
    public static int ic_h_open = 0x7f07009c;
    public static int ic_h_phone = 0x7f07009d;
    public static int ic_h_warning = 0x7f07009e;
    public static int perm_icon_bg = 0x7f0700f2;
    public static int milatia_helper_icon = 0x7f0700f3;

    private drawable() {}
  }

  public static final class id {
    public static int btnOpenMainApp = 0x7f080069;
    public static int btnPermAction = 0x7f08006a;
    public static int btnRecDelete = 0x7f08006b;
    public static int btnRecPlay = 0x7f08006c;
    public static int btnRecSend = 0x7f08006d;
    public static int btnSetupPermissions = 0x7f08006e;
    public static int cardPermRow = 0x7f080073;
    public static int cardStatus = 0x7f080074;
    public static int ivPermIcon = 0x7f0800f7;
    public static int ivStatusIcon = 0x7f0800f8;
    public static int optionalContainer = 0x7f080169;
    public static int progressRequired = 0x7f08017c;
    public static int requiredContainer = 0x7f080183;
    public static int seekBarRec = 0x7f0801a0;
    public static int tvPermStatus = 0x7f0801ff;
    public static int tvPermSubtitle = 0x7f080200;
    public static int tvPermSummary = 0x7f080201;
    public static int tvPermTitle = 0x7f080202;
    public static int tvRecDate = 0x7f080203;
    public static int tvRecDuration = 0x7f080204;
    public static int tvRecNumber = 0x7f080205;
    public static int tvRecTitle = 0x7f080206;
    public static int tvStatusTitle = 0x7f080207;

    private id() {}
  }

  public static final class layout {
    public static int activity_connector_main = 0x7f0b001c;
    public static int item_permission_row = 0x7f0b002f;
    public static int item_recording = 0x7f0b0030;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0d0000;
    public static int ic_launcher_foreground = 0x7f0d0001;
    public static int ic_launcher_round = 0x7f0d0002;
    public static int transparent_image = 0x7f0d0003;

    private mipmap() {}
  }

  public static final class string {
    public static int accessibility_service_description = 0x7f0f001b;
    public static int app_name = 0x7f0f001d;
    public static int connector_main_allow_optional_extras = 0x7f0f002f;
    public static int connector_main_caller_names_whatsapp_and_other_app = 0x7f0f0030;
    public static int connector_main_checking = 0x7f0f0031;
    public static int connector_main_lets_milatia_notice_your_calls_and = 0x7f0f0032;
    public static int connector_main_needed_for_call_transcription = 0x7f0f0033;
    public static int connector_main_open_milatia = 0x7f0f0034;
    public static int connector_main_optional_extras = 0x7f0f0035;
    public static int connector_main_the_helper_runs_quietly_in_the = 0x7f0f0036;
    public static int helper_accessibility = 0x7f0f003c;
    public static int helper_adds_context_from_recent_calls = 0x7f0f003d;
    public static int helper_allow_1_more_permission_to_start = 0x7f0f003e;
    public static int helper_allow_1_optional_extra = 0x7f0f003f;
    public static int helper_allow_left_more_permissions_to_start = 0x7f0f0040;
    public static int helper_allow_optionalmissing_optional_extras = 0x7f0f0041;
    public static int helper_app_calls = 0x7f0f0042;
    public static int helper_call_history = 0x7f0f0043;
    public static int helper_caller_id = 0x7f0f0044;
    public static int helper_contacts = 0x7f0f0045;
    public static int helper_continue_setup = 0x7f0f0046;
    public static int helper_hears_the_call_so_it_can = 0x7f0f0047;
    public static int helper_keeps_call_audio_from_being_muted = 0x7f0f0048;
    public static int helper_knows_when_a_call_starts_and = 0x7f0f0049;
    public static int helper_microphone = 0x7f0f004a;
    public static int helper_notices_whatsapp_zoom_and_teams_calls = 0x7f0f004b;
    public static int helper_notifications = 0x7f0f004c;
    public static int helper_phone_calls = 0x7f0f004d;
    public static int helper_ready = 0x7f0f004e;
    public static int helper_rec_call_recording = 0x7f0f004f;
    public static int helper_rec_recording_call = 0x7f0f0050;
    public static int helper_sees_the_number_before_the_phone = 0x7f0f0051;
    public static int helper_setup_needed = 0x7f0f0052;
    public static int helper_shows_names_instead_of_numbers = 0x7f0f0053;
    public static int helper_shows_that_a_call_is_being = 0x7f0f0054;
    public static int helper_stops_android_pausing_the_helper = 0x7f0f0055;
    public static int helper_unrestricted_battery = 0x7f0f0056;
    public static int helper_your_calls_will_be_picked_up = 0x7f0f0057;
    public static int permission_row_allow = 0x7f0f00cb;
    public static int permission_row_allowed = 0x7f0f00cc;
    public static int recording_delete = 0x7f0f00cd;
    public static int recording_play = 0x7f0f00ce;
    public static int recording_send = 0x7f0f00cf;

    private string() {}
  }

  public static final class xml {
    public static int connector_accessibility_config = 0x7f120000;
    public static int locales_config = 0x7f120001;

    private xml() {}
  }
}
