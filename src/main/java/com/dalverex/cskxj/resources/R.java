package com.dalverex.cskxj.resources;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static final int bg_round_corner = 0x7f080066;

        public static final int com_tencent_ysdk_icon_admin_apply_bg = 0x7f080077;

        public static final int com_tencent_ysdk_icon_admin_apply_flash = 0x7f080078;

        public static final int com_tencent_ysdk_icon_admin_apply_rocket = 0x7f080079;

        public static final int com_tencent_ysdk_icon_admin_launch_logo = 0x7f08007a;

        public static final int com_tencent_ysdk_icon_app_bg = 0x7f08007b;

        public static final int com_tencent_ysdk_icon_baoquanicon = 0x7f08007c;

        public static final int com_tencent_ysdk_icon_bg_corner = 0x7f08007d;

        public static final int com_tencent_ysdk_icon_bg_redcorner = 0x7f08007e;

        public static final int com_tencent_ysdk_icon_close = 0x7f08007f;

        public static final int com_tencent_ysdk_icon_common_errorpage_btn_selector = 0x7f080080;

        public static final int com_tencent_ysdk_icon_errorpageicon = 0x7f080081;

        public static final int com_tencent_ysdk_icon_fenge = 0x7f080082;

        public static final int com_tencent_ysdk_icon_forcepopbanner = 0x7f080083;

        public static final int com_tencent_ysdk_icon_forcepopbutton = 0x7f080084;

        public static final int com_tencent_ysdk_icon_forcepopxx = 0x7f080085;

        public static final int com_tencent_ysdk_icon_fuliicon = 0x7f080086;

        public static final int com_tencent_ysdk_icon_gonglvicon = 0x7f080087;

        public static final int com_tencent_ysdk_icon_h5 = 0x7f080088;

        public static final int com_tencent_ysdk_icon_h5_xx = 0x7f080089;

        public static final int com_tencent_ysdk_icon_icon = 0x7f08008a;

        public static final int com_tencent_ysdk_icon_icon_weak = 0x7f08008b;

        public static final int com_tencent_ysdk_icon_jiasuicon = 0x7f08008c;

        public static final int com_tencent_ysdk_icon_loading = 0x7f08008d;

        public static final int com_tencent_ysdk_icon_red = 0x7f08008e;

        public static final int com_tencent_ysdk_icon_rednum = 0x7f08008f;

        public static final int com_tencent_ysdk_icon_state_bg_disable_bd = 0x7f080090;

        public static final int com_tencent_ysdk_icon_state_bg_normal_bd = 0x7f080091;

        public static final int com_tencent_ysdk_icon_state_bg_normal_bd_pressed = 0x7f080092;

        public static final int com_tencent_ysdk_icon_xiaoxi_icon = 0x7f080093;

        public static final int com_tencent_ysdk_real_name_btn_bg = 0x7f080094;

        public static final int com_tencent_ysdk_real_name_btn_close = 0x7f080095;

        public static final int com_tencent_ysdk_real_name_btn_frame_bg = 0x7f080096;

        public static final int com_tencent_ysdk_real_name_btn_nor = 0x7f080097;

        public static final int com_tencent_ysdk_real_name_btn_sel = 0x7f080098;

        public static final int com_tencent_ysdk_real_name_btn_text_color = 0x7f080099;

        public static final int com_tencent_ysdk_real_name_btn_text_frame_color = 0x7f08009a;

        public static final int com_tencent_ysdk_real_name_check_nor = 0x7f08009b;

        public static final int com_tencent_ysdk_real_name_check_sel = 0x7f08009c;

        public static final int com_tencent_ysdk_real_name_checkbox_style = 0x7f08009d;

        public static final int com_tencent_ysdk_real_name_close_nor = 0x7f08009e;

        public static final int com_tencent_ysdk_real_name_close_sel = 0x7f08009f;

        public static final int com_tencent_ysdk_real_name_correct = 0x7f0800a0;

        public static final int com_tencent_ysdk_real_name_del = 0x7f0800a1;

        public static final int com_tencent_ysdk_real_name_item_bg = 0x7f0800a2;

        public static final int com_tencent_ysdk_real_name_must = 0x7f0800a3;

        public static final int com_tencent_ysdk_real_name_success = 0x7f0800a4;

        public static final int com_tencent_ysdk_real_name_warning = 0x7f0800a5;

        public static final int diamond = 0x7f0800b1;

        public static final int ic_launcher = 0x7f0800ba;

        public static final int pss_icon = 0x7f0800f4;

        public static final int sample_yuanbao = 0x7f0800f6;

        public static final int unipay_pic_load = 0x7f080111;

        public static final int unipay_pic_tipsbg_thin = 0x7f080112;

        private drawable() {
        }
    }

    public static final class id {

        public static final int button0 = 0x7f09007b;

        public static final int com_tencent_ysdk_fullscreenpic_icon = 0x7f09009b;

        public static final int com_tencent_ysdk_fullscreenpic_imageView = 0x7f09009c;

        public static final int com_tencent_ysdk_fullscreenpic_loading = 0x7f09009d;

        public static final int com_tencent_ysdk_fullscreenpic_textView = 0x7f09009e;

        public static final int com_tencent_ysdk_icon_close_item = 0x7f09009f;

        public static final int com_tencent_ysdk_icon_content = 0x7f0900a0;

        public static final int com_tencent_ysdk_icon_error_icon = 0x7f0900a1;

        public static final int com_tencent_ysdk_icon_error_title = 0x7f0900a2;

        public static final int com_tencent_ysdk_icon_error_word = 0x7f0900a3;

        public static final int com_tencent_ysdk_icon_errorpage = 0x7f0900a4;

        public static final int com_tencent_ysdk_icon_flash_line = 0x7f0900a5;

        public static final int com_tencent_ysdk_icon_float_view_vertical_Item = 0x7f0900a6;

        public static final int com_tencent_ysdk_icon_floatwindow = 0x7f0900a7;

        public static final int com_tencent_ysdk_icon_forcepop_banner = 0x7f0900a8;

        public static final int com_tencent_ysdk_icon_forcepop_button = 0x7f0900a9;

        public static final int com_tencent_ysdk_icon_forcepop_content = 0x7f0900aa;

        public static final int com_tencent_ysdk_icon_forcepop_layout = 0x7f0900ab;

        public static final int com_tencent_ysdk_icon_forcepop_title = 0x7f0900ac;

        public static final int com_tencent_ysdk_icon_forcepop_xx = 0x7f0900ad;

        public static final int com_tencent_ysdk_icon_fresh_btn = 0x7f0900ae;

        public static final int com_tencent_ysdk_icon_h5_container = 0x7f0900af;

        public static final int com_tencent_ysdk_icon_h5_layout = 0x7f0900b0;

        public static final int com_tencent_ysdk_icon_h5_xx = 0x7f0900b1;

        public static final int com_tencent_ysdk_icon_icon = 0x7f0900b2;

        public static final int com_tencent_ysdk_icon_icon_layout = 0x7f0900b3;

        public static final int com_tencent_ysdk_icon_icon_redl = 0x7f0900b4;

        public static final int com_tencent_ysdk_icon_icon_redr = 0x7f0900b5;

        public static final int com_tencent_ysdk_icon_item_icon = 0x7f0900b6;

        public static final int com_tencent_ysdk_icon_item_red = 0x7f0900b7;

        public static final int com_tencent_ysdk_icon_item_word = 0x7f0900b8;

        public static final int com_tencent_ysdk_icon_iv_rocket = 0x7f0900b9;

        public static final int com_tencent_ysdk_icon_jiasu_item = 0x7f0900ba;

        public static final int com_tencent_ysdk_icon_tv_mem_free_tips = 0x7f0900bb;

        public static final int com_tencent_ysdk_icon_tv_speedup_tips = 0x7f0900bc;

        public static final int com_tencent_ysdk_icon_webView = 0x7f0900bd;

        public static final int com_tencent_ysdk_icon_xiaoxi_icon = 0x7f0900be;

        public static final int com_tencent_ysdk_icon_xiaoxi_item = 0x7f0900bf;

        public static final int com_tencent_ysdk_icon_xiaoxi_rednum = 0x7f0900c0;

        public static final int com_tencent_ysdk_icon_xiaoxi_word = 0x7f0900c1;

        public static final int com_tencent_ysdk_real_name_act_agreement = 0x7f0900c2;

        public static final int com_tencent_ysdk_real_name_act_back = 0x7f0900c3;

        public static final int com_tencent_ysdk_real_name_act_commit = 0x7f0900c4;

        public static final int com_tencent_ysdk_real_name_act_des1 = 0x7f0900c5;

        public static final int com_tencent_ysdk_real_name_act_identity_num = 0x7f0900c6;

        public static final int com_tencent_ysdk_real_name_act_identity_num_must = 0x7f0900c7;

        public static final int com_tencent_ysdk_real_name_act_identity_type = 0x7f0900c8;

        public static final int com_tencent_ysdk_real_name_act_identity_type_must = 0x7f0900c9;

        public static final int com_tencent_ysdk_real_name_act_name = 0x7f0900ca;

        public static final int com_tencent_ysdk_real_name_act_name_must = 0x7f0900cb;

        public static final int com_tencent_ysdk_real_name_agreement_check_box = 0x7f0900cc;

        public static final int com_tencent_ysdk_real_name_dialog_close = 0x7f0900cd;

        public static final int com_tencent_ysdk_real_name_dialog_confirm = 0x7f0900ce;

        public static final int com_tencent_ysdk_real_name_dialog_img_tips = 0x7f0900cf;

        public static final int com_tencent_ysdk_real_name_dialog_tips = 0x7f0900d0;

        public static final int com_tencent_ysdk_real_name_dialog_tips_des = 0x7f0900d1;

        public static final int com_tencent_ysdk_real_name_dialog_tips_qq = 0x7f0900d2;

        public static final int com_tencent_ysdk_real_name_webview_dialog_close = 0x7f0900d3;

        public static final int com_tencent_ysdk_real_name_webview_dialog_webview = 0x7f0900d4;

        public static final int fullscreenpic_container = 0x7f090134;

        public static final int fullscreenpic_viewpager = 0x7f090135;

        public static final int id_forcepop_banner = 0x7f090147;

        public static final int screen = 0x7f0901fb;

        public static final int textView0 = 0x7f09025a;

        public static final int textView1 = 0x7f09025b;

        public static final int unipay_id_LoadingTxt = 0x7f0902b6;

        public static final int unipay_id_ProgressDialog = 0x7f0902b7;

        public static final int unipay_id_WebView = 0x7f0902b8;

        public static final int unipay_progress = 0x7f0902b9;

        public static final int ysdk_msg_box_tips_button = 0x7f0902ce;

        public static final int ysdk_msg_box_tips_icon = 0x7f0902cf;

        public static final int ysdk_msg_box_tips_msg = 0x7f0902d0;

        public static final int ysdk_msg_box_tips_title = 0x7f0902d1;

        private id() {
        }
    }

    public static final class anim {

        public static final int unipay_anim_in_from_left = 0x7f010025;

        public static final int unipay_anim_in_from_right = 0x7f010026;

        public static final int unipay_anim_out_to_left = 0x7f010027;

        public static final int unipay_anim_out_to_right = 0x7f010028;

        private anim() {
        }
    }

    public static final class layout {

        public static final int activity_main = 0x7f0c001c;

        public static final int com_tencent_ysdk_fuscreenpic_image = 0x7f0c0022;

        public static final int com_tencent_ysdk_icon_errerpage = 0x7f0c0023;

        public static final int com_tencent_ysdk_icon_floatmenu_view = 0x7f0c0024;

        public static final int com_tencent_ysdk_icon_force_pop_view = 0x7f0c0025;

        public static final int com_tencent_ysdk_icon_icon_view = 0x7f0c0026;

        public static final int com_tencent_ysdk_icon_item_view = 0x7f0c0027;

        public static final int com_tencent_ysdk_icon_sample = 0x7f0c0028;

        public static final int com_tencent_ysdk_icon_window_result_layout = 0x7f0c0029;

        public static final int com_tencent_ysdk_msgbox_popwindow_view = 0x7f0c002a;

        public static final int com_tencent_ysdk_msgbox_tips_view = 0x7f0c002b;

        public static final int com_tencent_ysdk_real_name_dialog = 0x7f0c002c;

        public static final int com_tencent_ysdk_real_name_main = 0x7f0c002d;

        public static final int com_tencent_ysdk_real_name_webview_dialog = 0x7f0c002e;

        public static final int con_tencent_ysdk_fullscreenpic_view = 0x7f0c002f;

        public static final int main = 0x7f0c0076;

        public static final int unipay_layout_activity_web = 0x7f0c00d2;

        public static final int unipay_layout_loadding = 0x7f0c00d3;

        private layout() {
        }
    }

    public static final class string {

        public static final int action_settings = 0x7f0f003f;

        public static final int app_name = 0x7f0f0046;

        public static final int app_name_1 = 0x7f0f0047;

        public static final int com_tencent_ysdk_real_name_agreement = 0x7f0f005d;

        public static final int com_tencent_ysdk_real_name_agreement_ok = 0x7f0f005e;

        public static final int com_tencent_ysdk_real_name_agreement_tips = 0x7f0f005f;

        public static final int com_tencent_ysdk_real_name_agreement_url = 0x7f0f0060;

        public static final int com_tencent_ysdk_real_name_back = 0x7f0f0061;

        public static final int com_tencent_ysdk_real_name_commit = 0x7f0f0062;

        public static final int com_tencent_ysdk_real_name_commit_progress_msg = 0x7f0f0063;

        public static final int com_tencent_ysdk_real_name_des1 = 0x7f0f0064;

        public static final int com_tencent_ysdk_real_name_des1_qq_str = 0x7f0f0065;

        public static final int com_tencent_ysdk_real_name_des1_wx_str = 0x7f0f0066;

        public static final int com_tencent_ysdk_real_name_des2 = 0x7f0f0067;

        public static final int com_tencent_ysdk_real_name_dialog_webview_title = 0x7f0f0068;

        public static final int com_tencent_ysdk_real_name_fail = 0x7f0f0069;

        public static final int com_tencent_ysdk_real_name_fail_count_limit = 0x7f0f006a;

        public static final int com_tencent_ysdk_real_name_fail_invalid_birth = 0x7f0f006b;

        public static final int com_tencent_ysdk_real_name_fail_invalid_id = 0x7f0f006c;

        public static final int com_tencent_ysdk_real_name_fail_invalid_name = 0x7f0f006d;

        public static final int com_tencent_ysdk_real_name_fail_invalid_para = 0x7f0f006e;

        public static final int com_tencent_ysdk_real_name_fail_reg_already = 0x7f0f006f;

        public static final int com_tencent_ysdk_real_name_fail_server_error = 0x7f0f0070;

        public static final int com_tencent_ysdk_real_name_identity_num = 0x7f0f0071;

        public static final int com_tencent_ysdk_real_name_identity_type = 0x7f0f0072;

        public static final int com_tencent_ysdk_real_name_login = 0x7f0f0073;

        public static final int com_tencent_ysdk_real_name_name = 0x7f0f0074;

        public static final int com_tencent_ysdk_real_name_qq = 0x7f0f0075;

        public static final int com_tencent_ysdk_real_name_success = 0x7f0f0076;

        public static final int com_tencent_ysdk_real_name_success_des = 0x7f0f0077;

        public static final int com_tencent_ysdk_real_name_title = 0x7f0f0078;

        public static final int com_tencent_ysdk_real_name_tryagain = 0x7f0f0079;

        public static final int company_name = 0x7f0f0081;

        public static final int disconnected_setting = 0x7f0f0088;

        public static final int error_title = 0x7f0f008e;

        public static final int error_word = 0x7f0f008f;

        public static final int floating_window_result_release_memory_tips = 0x7f0f00a0;

        public static final int force_pop_view_content = 0x7f0f00a1;

        public static final int force_pop_view_title = 0x7f0f00a2;

        public static final int game_services_project_id = 0x7f0f00a6;

        public static final int hello_world = 0x7f0f00a9;

        public static final int hello_world_1 = 0x7f0f00aa;

        public static final int message_text = 0x7f0f00cb;

        private string() {
        }
    }

    public static final class array {

        public static final int com_tencent_ysdk_identity_type_str_arr = 0x7f030000;

        private array() {
        }
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f07004f;

        public static final int activity_vertical_margin = 0x7f070050;

        public static final int com_tencent_ysdk_real_name_auth_button_top = 0x7f070058;

        public static final int com_tencent_ysdk_real_name_auth_check_box_top = 0x7f070059;

        public static final int com_tencent_ysdk_real_name_auth_edit_height = 0x7f07005a;

        public static final int com_tencent_ysdk_real_name_auth_edit_text_size = 0x7f07005b;

        public static final int com_tencent_ysdk_real_name_auth_edit_top = 0x7f07005c;

        public static final int com_tencent_ysdk_real_name_auth_text_top = 0x7f07005d;

        public static final int com_tencent_ysdk_real_name_auth_title_padding = 0x7f07005e;

        public static final int com_tencent_ysdk_real_name_auth_title_size = 0x7f07005f;

        private dimen() {
        }
    }

    public static final class color {

        public static final int apk_list_bg = 0x7f060022;

        public static final int com_tencent_ysdk_real_name_title_color = 0x7f060041;

        public static final int download_btn_pressed = 0x7f06006c;

        public static final int download_btn_solid_disable = 0x7f06006d;

        public static final int download_btn_stroke_disable = 0x7f06006e;

        public static final int download_btn_stroke_normal = 0x7f06006f;

        public static final int floating_winddow_result_text_color_highlight = 0x7f060072;

        public static final int white = 0x7f0600f2;

        private color() {
        }
    }

    public static final class style {

        public static final int AppTheme = 0x7f10000a;

        public static final int Dialog_Fullscreen = 0x7f1000eb;

        public static final int com_tencent_ysdk_dialog_theme = 0x7f1002df;

        public static final int unipay_text = 0x7f1002e9;

        public static final int unipay_toast = 0x7f1002ea;

        private style() {
        }
    }
}
