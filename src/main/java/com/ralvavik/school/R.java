package com.ralvavik.school;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int com_google_android_gms_fonts_certs = 0x7f030000;

    public static int com_google_android_gms_fonts_certs_dev = 0x7f030001;

    public static int com_google_android_gms_fonts_certs_prod = 0x7f030002;
  }

  public static final class color {
    private color() {}

    public static int splash_background = 0x7f060064;

    public static int splash_icon_bg = 0x7f060065;

    public static int splash_icon_color = 0x7f060066;
  }

  public static final class drawable {
    private drawable() {}

    public static int chat_bg = 0x7f080062;

    public static int chat_bg_class = 0x7f080063;

    public static int chat_bg_light = 0x7f080064;

    public static int home_bg = 0x7f0800cd;

    public static int ic_action_done = 0x7f0800ce;

    public static int ic_action_reply = 0x7f0800cf;

    public static int ic_driver_pin = 0x7f0800d6;

    public static int ic_launcher_fg_inset = 0x7f0800d7;

    public static int ic_notification = 0x7f0800dc;

    public static int ic_school_pin = 0x7f0800dd;

    public static int ic_splash_logo = 0x7f0800de;

    public static int ic_splash_transparent = 0x7f0800df;
  }

  public static final class layout {
    private layout() {}

    public static int view_video_player = 0x7f0d003e;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_background = 0x7f0e0001;

    public static int ic_launcher_foreground = 0x7f0e0002;

    public static int ic_launcher_round = 0x7f0e0003;
  }

  public static final class string {
    private string() {}

    public static int add_another_account = 0x7f11001d;

    public static int app_name = 0x7f11001f;

    public static int cancel = 0x7f110034;

    public static int chat_description = 0x7f110035;

    public static int choose_theme = 0x7f110036;

    public static int coming_soon = 0x7f110039;

    public static int dashboard = 0x7f11004e;

    public static int department = 0x7f110051;

    public static int display_mode = 0x7f110052;

    public static int external_code = 0x7f110088;

    public static int forgot_password = 0x7f11008c;

    public static int gcm_defaultSenderId = 0x7f110098;

    public static int go_to_login = 0x7f110099;

    public static int google_api_key = 0x7f11009a;

    public static int google_app_id = 0x7f11009b;

    public static int google_crash_reporting_api_key = 0x7f11009c;

    public static int google_storage_bucket = 0x7f11009d;

    public static int greeting_afternoon = 0x7f11009e;

    public static int greeting_evening = 0x7f11009f;

    public static int greeting_morning = 0x7f1100a0;

    public static int greeting_night = 0x7f1100a1;

    public static int language = 0x7f1100a5;

    public static int login = 0x7f1100a6;

    public static int login_subtitle = 0x7f1100a7;

    public static int logout = 0x7f1100a8;

    public static int menu_announcements = 0x7f1100e7;

    public static int menu_attendance = 0x7f1100e8;

    public static int menu_bus_location = 0x7f1100e9;

    public static int menu_bus_schedule = 0x7f1100ea;

    public static int menu_child_attendance = 0x7f1100eb;

    public static int menu_dashboard_stats = 0x7f1100ec;

    public static int menu_evaluations = 0x7f1100ed;

    public static int menu_events = 0x7f1100ee;

    public static int menu_finance = 0x7f1100ef;

    public static int menu_grades = 0x7f1100f0;

    public static int menu_inventory = 0x7f1100f1;

    public static int menu_meals = 0x7f1100f2;

    public static int menu_my_classes = 0x7f1100f3;

    public static int menu_my_route = 0x7f1100f4;

    public static int menu_my_schedule = 0x7f1100f5;

    public static int menu_orders = 0x7f1100f6;

    public static int menu_payments = 0x7f1100f7;

    public static int menu_profile = 0x7f1100f8;

    public static int menu_reports = 0x7f1100f9;

    public static int menu_settings = 0x7f1100fa;

    public static int menu_share_gps = 0x7f1100fb;

    public static int menu_students = 0x7f1100fc;

    public static int menu_support = 0x7f1100fd;

    public static int menu_timetable = 0x7f1100fe;

    public static int menu_today_meals = 0x7f1100ff;

    public static int menu_trip_history = 0x7f110100;

    public static int menu_users = 0x7f110101;

    public static int menu_weekly_reports = 0x7f110102;

    public static int mode_dark = 0x7f110103;

    public static int mode_light = 0x7f110104;

    public static int mode_system = 0x7f110105;

    public static int no_saved_accounts = 0x7f110108;

    public static int no_saved_accounts_hint = 0x7f110109;

    public static int notifications = 0x7f11010b;

    public static int password = 0x7f11010d;

    public static int phone = 0x7f11010e;

    public static int project_id = 0x7f11010f;

    public static int quick_actions = 0x7f110111;

    public static int remove = 0x7f110114;

    public static int remove_account_message = 0x7f110115;

    public static int remove_account_title = 0x7f110116;

    public static int required_fields = 0x7f110117;

    public static int school = 0x7f11011a;

    public static int session_expired = 0x7f11011d;

    public static int social_description = 0x7f110123;

    public static int switch_account = 0x7f110129;

    public static int switch_account_subtitle = 0x7f11012a;

    public static int switch_account_title = 0x7f11012b;

    public static int tab_chat = 0x7f11012e;

    public static int tab_home = 0x7f11012f;

    public static int tab_profile = 0x7f110130;

    public static int tab_social = 0x7f110131;

    public static int tagline = 0x7f110132;

    public static int theme_emerald_forest = 0x7f110134;

    public static int theme_midnight_navy = 0x7f110135;

    public static int theme_obsidian = 0x7f110136;

    public static int theme_pearl = 0x7f110137;

    public static int theme_royal_purple = 0x7f110138;

    public static int user_code = 0x7f11013d;

    public static int username = 0x7f11013e;

    public static int welcome = 0x7f11013f;
  }

  public static final class style {
    private style() {}

    public static int Theme_SchoolApp = 0x7f12013c;

    public static int Theme_SchoolApp_Splash = 0x7f12013d;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;

    public static int file_paths = 0x7f140002;

    public static int locales_config = 0x7f140003;

    public static int network_security_config = 0x7f140004;

    public static int shortcuts = 0x7f140005;
  }
}
