package wseemann.media.jessejames;

public final class R {
    public static final class anim {
        public static final int fade_in = 0x7f050000;
        public static final int player_in = 0x7f050001;
        public static final int player_out = 0x7f050002;
    }
    public static final class attr {
        public static final int autoStartMarquee = 0x7f010000;
        public static final int marqueeSpeed = 0x7f010001;
        public static final int text = 0x7f010002;
        public static final int textAppearance = 0x7f010005;
        public static final int textColor = 0x7f010004;
        public static final int textSize = 0x7f010003;
        public static final int textStyle = 0x7f010006;
        public static final int typeface = 0x7f010007;
    }
    public static final class color {
        public static final int blue = 0x7f080000;
        public static final int selection_background_color_light = 0x7f080001;
    }
    public static final class dimen {
        public static final int Titulo = 0x7f060005;
        public static final int activity_horizontal_margin = 0x7f060004;
        public static final int activity_vertical_margin = 0x7f060006;
        public static final int mini_controller_font_size_line1 = 0x7f060000;
        public static final int mini_controller_font_size_line2 = 0x7f060001;
        public static final int mini_controller_icon_height = 0x7f060002;
        public static final int mini_controller_icon_width = 0x7f060003;
    }
    public static final class drawable {
        public static final int borderless_button = 0x7f020000;
        public static final int ic_av_pause_light = 0x7f020001;
        public static final int ic_av_pause_over_video_large_light = 0x7f020002;
        public static final int ic_av_play_light = 0x7f020003;
        public static final int ic_av_play_over_video_large_light = 0x7f020004;
        public static final int ic_launcher = 0x7f020005;
        public static final int mic = 0x7f020006;
        public static final int player_progress_drawable = 0x7f020007;
        public static final int player_progress_thumb = 0x7f020008;
        public static final int progressbar = 0x7f020009;
        public static final int roundcornergreen = 0x7f02000a;
        public static final int roundcornerred = 0x7f02000b;
        public static final int shadow7 = 0x7f02000c;
        public static final int stat_notify_musicplayer = 0x7f02000d;
    }
    public static final class id {
        public static final int Cargandotxt = 0x7f0b0027;
        public static final int FLHeader = 0x7f0b002f;
        public static final int LLAudios = 0x7f0b0033;
        public static final int LLLogoEO = 0x7f0b0034;
        public static final int LLMensajes = 0x7f0b0031;
        public static final int LLRedesSociales = 0x7f0b0030;
        public static final int LLTimer = 0x7f0b0032;
        public static final int action_settings = 0x7f0b0037;
        public static final int album_art = 0x7f0b0028;
        public static final int artist_and_album = 0x7f0b002c;
        public static final int artistalbum = 0x7f0b0036;
        public static final int backgroundGrid = 0x7f0b0011;
        public static final int bigContainer = 0x7f0b002d;
        public static final int bold = 0x7f0b0000;
        public static final int countDownText = 0x7f0b0015;
        public static final int duration_text = 0x7f0b001d;
        public static final int duration_text2 = 0x7f0b000b;
        public static final int facebook = 0x7f0b000e;
        public static final int facebook2 = 0x7f0b0022;
        public static final int icon = 0x7f0b0035;
        public static final int instagram = 0x7f0b0016;
        public static final int italic = 0x7f0b0001;
        public static final int loadingView = 0x7f0b002e;
        public static final int logo_cliente = 0x7f0b0007;
        public static final int logo_cliente2 = 0x7f0b0019;
        public static final int logo_escuchanosonline = 0x7f0b0010;
        public static final int logo_escuchanosonline2 = 0x7f0b0024;
        public static final int micButton = 0x7f0b0013;
        public static final int monospace = 0x7f0b0003;
        public static final int msj = 0x7f0b0017;
        public static final int nombre_radio = 0x7f0b0012;
        public static final int normal = 0x7f0b0002;
        public static final int off = 0x7f0b0025;
        public static final int off2 = 0x7f0b0018;
        public static final int off_button = 0x7f0b0006;
        public static final int play_pause_boton = 0x7f0b000c;
        public static final int play_pause_button = 0x7f0b0020;
        public static final int player_controller = 0x7f0b001a;
        public static final int player_controller2 = 0x7f0b0008;
        public static final int player_info = 0x7f0b0029;
        public static final int position_text = 0x7f0b001b;
        public static final int position_text2 = 0x7f0b0009;
        public static final int progressBar = 0x7f0b0026;
        public static final int repeat_button = 0x7f0b001f;
        public static final int sans = 0x7f0b0004;
        public static final int seek_bar = 0x7f0b001c;
        public static final int seek_bar2 = 0x7f0b000a;
        public static final int serif = 0x7f0b0005;
        public static final int shuffle_button = 0x7f0b001e;
        public static final int textView = 0x7f0b0014;
        public static final int track_number_text = 0x7f0b002a;
        public static final int trackname = 0x7f0b002b;
        public static final int twitter = 0x7f0b000d;
        public static final int twitter2 = 0x7f0b0021;
        public static final int youtube = 0x7f0b000f;
        public static final int youtube2 = 0x7f0b0023;
    }
    public static final class layout {
        public static final int activity_fmpdemo = 0x7f040000;
        public static final int activity_media_player = 0x7f040001;
        public static final int activity_splashscreen = 0x7f040002;
        public static final int fragment_media_player = 0x7f040003;
        public static final int fragment_mini_controller = 0x7f040004;
        public static final int main_activity = 0x7f040005;
        public static final int statusbar = 0x7f040006;
    }
    public static final class menu {
        public static final int menu_main = 0x7f0a0000;
    }
    public static final class mipmap {
        public static final int facebook = 0x7f030000;
        public static final int icon = 0x7f030001;
        public static final int instagram = 0x7f030002;
        public static final int logo_eol = 0x7f030003;
        public static final int off = 0x7f030004;
        public static final int twitter = 0x7f030005;
        public static final int youtube = 0x7f030006;
    }
    public static final class string {
        public static final int action_settings = 0x7f090000;
        public static final int app_name = 0x7f090001;
        public static final int artwork = 0x7f090002;
        public static final int buffering_message = 0x7f090003;
        public static final int durationformatlong = 0x7f090004;
        public static final int durationformatshort = 0x7f090005;
        public static final int error_message = 0x7f090006;
        public static final int go = 0x7f090007;
        public static final int hello_world = 0x7f090008;
        public static final int hour = 0x7f090009;
        public static final int hours = 0x7f09000a;
        public static final int minute = 0x7f09000b;
        public static final int minutes = 0x7f09000c;
        public static final int no_metadata = 0x7f09000d;
        public static final int notification_artist_album = 0x7f09000e;
        public static final int playback_failed = 0x7f09000f;
        public static final int repeat_all_notif = 0x7f090010;
        public static final int repeat_current_notif = 0x7f090011;
        public static final int repeat_off_notif = 0x7f090012;
        public static final int service_start_error_msg = 0x7f090013;
        public static final int service_start_error_title = 0x7f090014;
        public static final int shuffle_off_notif = 0x7f090015;
        public static final int shuffle_on_notif = 0x7f090016;
        public static final int title_activity_main = 0x7f090017;
        public static final int title_activity_splashscreen = 0x7f090018;
        public static final int unknown_album_name = 0x7f090019;
        public static final int unknown_artist_name = 0x7f09001a;
        public static final int uri_error = 0x7f09001b;
        public static final int uri_hint = 0x7f09001c;
        public static final int widget_one_track_info_unavailable = 0x7f09001d;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    }
    public static final class styleable {
        public static final int[] VerticalMarqueeTextView = {
            0x7f010000, 0x7f010001, 0x7f010002,
            0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007
        };
        public static final int VerticalMarqueeTextView_autoStartMarquee = 0;
        public static final int VerticalMarqueeTextView_marqueeSpeed = 1;
        public static final int VerticalMarqueeTextView_text = 2;
        public static final int VerticalMarqueeTextView_textAppearance = 5;
        public static final int VerticalMarqueeTextView_textColor = 4;
        public static final int VerticalMarqueeTextView_textSize = 3;
        public static final int VerticalMarqueeTextView_textStyle = 6;
        public static final int VerticalMarqueeTextView_typeface = 7;
    };
}
