package com.welvevio.libs;

/**
 * Wrapper for resources.
 */
@SuppressWarnings("all")
public final class R {
    
    public static final class attr {
        public static final int color_choice=0x7f010051;
        public static final int color_finger_on=0x7f01004c;
        public static final int color_finger_up=0x7f01004d;
        public static final int color_no_finger_inner_circle=0x7f01004a;
        public static final int color_no_finger_outer_circle=0x7f01004b;
        public static final int color_normal=0x7f010050;
        public static final int count=0x7f01004e;
        public static final int indicator_count=0x7f010052;
        public static final int tryTimes=0x7f01004f;
    }

    public static final class string {
        public static final int app_name = 0x7f080062;
        public static final int adq_hint=0x7f080056;
        public static final int adq_hijack_hint=0x7f080055;
        public static final int adq_ok=0x7f080058;
        public static final int adq_cancel=0x7f08004d;
        public static final int adq_app_error=0x7f08004c;
        public static final int adq_network_fail=0x7f080057;
        public static final int adq_downloading=0x7f08004f;
        public static final int adq_downloading_fail=0x7f080051;
        public static final int adq_downloading_network_fail=0x7f080052;
        public static final int adq_downloading_repeat=0x7f080053;
        public static final int adq_downloading_exit_hint=0x7f080050;
        public static final int background_download=0x7f080086;
        public static final int sms_draft=0x7f080384;
        public static final int sms_receiver=0x7f080385;
        public static final int sms_send=0x7f080386;
    }
    public static final class dimen {
        public static final int f_15=0x7f0900f2;
        public static final int f_nav_text_size=0x7f090102;
        public static final int f_18=0x7f0900f5;
        public static final int f_nav_text_size_title=0x7f090103;
        public static final int d_4=0x7f090083;
        public static final int d_5=0x7f09008e;
        public static final int d_10=0x7f090056;
        public static final int d_14=0x7f090062;
        public static final int d_16=0x7f090065;
        public static final int d_nav_padding=0x7f0900d5;
        public static final int d_index_top=0x7f0900d3;
        public static final int d_26=0x7f090074;
        public static final int adq_list_item_height=0x7f090051;
        public static final int title_height=0x7f09010c;
    }
    public static final class drawable {
        public static final int adq_dialog_bg_selector=0x7f020045;
        public static final int dialog_list_item_selector=0x7f0200fc;
        public static final int dialog_list_text_selector=0x7f0200fd;
        public static final int adq_dialog_bottombutton_bg_selector=0x7f020046;
        public static final int adq_dialog_leftbutton_bg_selector=0x7f020047;
        public static final int adq_dialog_rightbutton_bg_selector=0x7f020048;
        public static final int tips_all_block=0x7f020347;
        public static final int base_dialog_bg_selector=0x7f020070;
        public static final int common_loading_bg=0x7f0200e7;
        public static final int adq_wheel_bg=0x7f02004f;
        public static final int common_loading_bg1_new=0x7f0200eb;
        public static final int adq_wheel_val=0x7f020050;
        public static final int common_loading_bg180=0x7f0200ea;
        public static final int common_loading_bg1=0x7f0200e8;
        public static final int adq_loading_bg=0x7f02004c;
        public static final int common_loading_bg240=0x7f0200ec;
        public static final int loading_animation=0x7f020202;
        public static final int common_loading=0x7f0200e6;
        public static final int common_loading_bg300=0x7f0200ed;
        public static final int common_loading_bg60=0x7f0200ee;
        public static final int common_loading_new=0x7f0200ef;
        public static final int common_loading_bg120=0x7f0200e9;
        public static final int adq_download_progress_horizontal=0x7f02004b;
        public static final int adq_progress_circle_image_select=0x7f02004d;
        public static final int image_holder=0x7f0201dc;
        public static final int adq_progress_circle_image_select_old=0x7f02004e;
    }
    public static final class styleable {
        public static final int GestureLockViewIndicator_indicator_count=2;
        public static final int GestureLockViewIndicator_color_choice=1;
        public static final int GestureLockViewIndicator_color_normal=0;
        public static final int[] GestureLockViewIndicator={
            R.attr.color_normal, R.attr.color_choice, R.attr.indicator_count
        };
        public static final int GestureLockViewGroup_color_no_finger_inner_circle=0;
        public static final int GestureLockViewGroup_color_no_finger_outer_circle=1;
        public static final int GestureLockViewGroup_color_finger_on=2;
        public static final int GestureLockViewGroup_color_finger_up=3;
        public static final int GestureLockViewGroup_tryTimes=5;
        public static final int GestureLockViewGroup_count=4;
        public static final int[] GestureLockViewGroup={
            R.attr.color_no_finger_inner_circle, R.attr.color_no_finger_outer_circle, R.attr.color_finger_on, R.attr.color_finger_up, R.attr.count, R.attr.tryTimes
        };
    }
    public static final class color {
        public static final int adq_toastutils_textcolor=0x7f0e0006;
        public static final int black=0x7f0e001f;
        public static final int province_line_border=0x7f0e0074;
        public static final int transparent=0x7f0e00c3;
        public static final int white=0x7f0e00d4;
        public static final int download_bg=0x7f0e003b;
        public static final int blue_00aaee=0x7f0e0020;
        public static final int blue_01aaee=0x7f0e0021;
        public static final int grey_b2b2b2=0x7f0e0048;
        public static final int download_progress_bg=0x7f0e003c;
        public static final int error_color=0x7f0e0040;
        public static final int dialog_button_press=0x7f0e0034;
        public static final int dialog_item_select=0x7f0e0035;
        public static final int dialog_text_select=0x7f0e0036;
        public static final int dialog_bg=0x7f0e0033;
        public static final int transparent_50=0x7f0e00c4;
        public static final int flash_bottom_bg_color=0x7f0e0041;
        public static final int outer_circle_default_color=0x7f0e006a;
    }
    public static final class id {
        public static final int linearlayout=0x7f0f00d0;
        public static final int adq_titleTextView=0x7f0f00d7;
        public static final int adq_rightLayout=0x7f0f00d6;
        public static final int textView=0x7f0f00ce;
        public static final int loading_bar=0x7f0f00d2;
        public static final int adq_middleLayout=0x7f0f00d5;
        public static final int adq_rightButton=0x7f0f00d8;
        public static final int viewPager=0x7f0f00cf;
        public static final int adq_leftLayout=0x7f0f00d3;
        public static final int adq_leftButton=0x7f0f00d4;
        public static final int tv_des=0x7f0f00d1;
    }
    public static final class layout {
        public static final int adq_loading_bar=0x7f040028;
        public static final int adq_layout_slideshow=0x7f040027;
        public static final int adq_dialog_list_item=0x7f040026;
        public static final int adq_loading_bar_new=0x7f040029;
        public static final int adq_navigationbar_view=0x7f04002a;
    }
    
    public static final class integer {
        public static final int loading_duration=0x7f0c0004;
    }
    public static final class style {
        public static final int adq_dialog_alpha_bg_old=0x7f0a0147;
        public static final int adq_dialog_alpha_bg=0x7f0a0146;
        public static final int AppBaseTheme=0x7f0a007f;
        public static final int AppTheme=0x7f0a0080;
    }
    
    public R() {}

}
