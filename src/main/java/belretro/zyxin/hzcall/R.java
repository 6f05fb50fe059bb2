package belretro.zyxin.hzcall;

public final class R {

    public static final class drawable {
        public static final int animation1 = 2130837504;
        public static final int ic_launcher = 2130837505;
        public static final int sm_contacts_add = 2130837506;
        public static final int sm_delete = 2130837507;
        public static final int sm_guide_01 = 2130837508;
        public static final int sm_guide_02 = 2130837509;
        public static final int sm_guide_03 = 2130837510;
        public static final int sm_inputbox = 2130837511;
        public static final int sm_phone_guaduan = 2130837512;
        public static final int sm_phone_imagesss_sm = 2130837513;
        public static final int sm_return = 2130837514;
        public static final int sm_search = 2130837515;
        public static final int sm_search_image = 2130837516;
        public static final int sm_submit = 2130837517;
        public static final int sm_uuuuu1 = 2130837518;
        public static final int sm_uuuuu2 = 2130837519;
        public static final int sm_uuuuu3 = 2130837520;
        public static final int sm_uuuuu4 = 2130837521;
        public static final int sm_uuuuu5 = 2130837522;
        public static final int sm_uuuuu6 = 2130837523;
        public static final int sm_welcome = 2130837524;
        public static final int uxin_call_huibo_haha = 2130837525;
        public static final int uxin_call_huibo_hehe = 2130837526;
        public static final int uxin_call_main = 2130837527;
        public static final int uxin_calllog_callphone_add = 2130837528;
        public static final int uxin_calllog_head = 2130837529;
        public static final int uxin_calllog_head_01 = 2130837530;
        public static final int uxin_calllog_head_02 = 2130837531;
        public static final int uxin_calllog_head_03 = 2130837532;
        public static final int uxin_calllog_head_04 = 2130837533;
        public static final int uxin_calllog_head_kefu = 2130837534;
        public static final int uxin_calllog_keys = 2130837535;
        public static final int uxin_calllog_keys_00 = 2130837536;
        public static final int uxin_calllog_keys_001 = 2130837537;
        public static final int uxin_calllog_keys_002 = 2130837538;
        public static final int uxin_calllog_keys_01 = 2130837539;
        public static final int uxin_calllog_keys_02 = 2130837540;
        public static final int uxin_calllog_keys_03 = 2130837541;
        public static final int uxin_calllog_keys_04 = 2130837542;
        public static final int uxin_calllog_keys_05 = 2130837543;
        public static final int uxin_calllog_keys_06 = 2130837544;
        public static final int uxin_calllog_keys_07 = 2130837545;
        public static final int uxin_calllog_keys_08 = 2130837546;
        public static final int uxin_calllog_keys_09 = 2130837547;
        public static final int uxin_calllog_keys_open_image = 2130837548;
        public static final int uxin_calllog_keys_true = 2130837549;
        public static final int uxin_calllog_phone = 2130837550;
        public static final int uxin_calllog_sms = 2130837551;
        public static final int uxin_colllog_00001 = 2130837552;
        public static final int uxin_colllog_00002 = 2130837553;
        public static final int uxin_details_head = 2130837554;
        public static final int uxin_dial_01 = 2130837555;
        public static final int uxin_dial_02 = 2130837556;
        public static final int uxin_directory_01 = 2130837557;
        public static final int uxin_directory_02 = 2130837558;
        public static final int uxin_directory_add = 2130837559;
        public static final int uxin_find_01 = 2130837560;
        public static final int uxin_find_02 = 2130837561;
        public static final int uxin_find_fragment_viewpage_01 = 2130837562;
        public static final int uxin_find_fragment_viewpage_02 = 2130837563;
        public static final int uxin_find_fragment_viewpage_03 = 2130837564;
        public static final int uxin_find_gw = 2130837565;
        public static final int uxin_find_kd = 2130837566;
        public static final int uxin_find_tb = 2130837567;
        public static final int uxin_find_wb = 2130837568;
        public static final int uxin_find_wz = 2130837569;
        public static final int uxin_find_wzcx = 2130837570;
        public static final int uxin_find_yxzx = 2130837571;
        public static final int uxin_ic_launcher = 2130837572;
        public static final int uxin_main_calllog_fragment_drawable = 2130837573;
        public static final int uxin_main_directory_fragment_drawable = 2130837574;
        public static final int uxin_main_find_fragment_drawable = 2130837575;
        public static final int uxin_person = 2130837576;
        public static final int uxin_person_01 = 2130837577;
        public static final int uxin_person_02 = 2130837578;
        public static final int uxin_person_03 = 2130837579;
        public static final int uxin_person_04 = 2130837580;
        public static final int uxin_person_findpass_image = 2130837581;
        public static final int uxin_person_head = 2130837582;
        public static final int uxin_person_recharge = 2130837583;
        public static final int uxin_person_reture = 2130837584;
        public static final int uxin_person_setup = 2130837585;
        public static final int uxin_phone_background = 2130837586;
    }

    public static final class id {
        public static final int action_settings = 2131361909;
        public static final int button1_quxiao = 2131361864;
        public static final int button2_gengxin = 2131361865;
        public static final int buttonId_sm_enrolluser_submit = 2131361795;
        public static final int buttonId_sm_findpass_submit = 2131361799;
        public static final int buttonId_sm_login_submit = 2131361807;
        public static final int buttonId_sm_phone_guaduan = 2131361819;
        public static final int buttonId_uxin_popupitem_call_huibo = 2131361900;
        public static final int buttonId_uxin_popupitem_call_putong = 2131361903;
        public static final int buttonId_uxin_popupitem_call_zhibo = 2131361902;
        public static final int buttonId_uxin_popupitem_calllog_quxiao = 2131361906;
        public static final int buttonId_uxin_popupitem_calllog_shanchu = 2131361905;
        public static final int buttonId_uxin_popupitem_tishi_tc_no = 2131361907;
        public static final int buttonId_uxin_popupitem_tishi_tc_yes = 2131361908;
        public static final int contacts_name = 2131361892;
        public static final int contacts_number = 2131361893;
        public static final int content = 2131361808;
        public static final int editTextId_sm_contacts_fragment_sousuo = 2131361849;
        public static final int editTextId_sm_enrolluser_phone = 2131361793;
        public static final int editTextId_sm_findpass_phone = 2131361797;
        public static final int editTextId_sm_login_pass = 2131361803;
        public static final int editTextId_sm_login_phone = 2131361801;
        public static final int editTextId_uxin_findpass_passed = 2131361833;
        public static final int editTextId_uxin_findpass_phoneed = 2131361831;
        public static final int editTextId_uxin_reloaded_pass = 2131361839;
        public static final int editTextId_uxin_reloaded_phone = 2131361837;
        public static final int empty = 2131361827;
        public static final int empty_submit = 2131361829;
        public static final int empty_text = 2131361828;
        public static final int friend_center_back = 2131361843;
        public static final int friend_search_head_title = 2131361842;
        public static final int imageButtonId_calllof_keys_00 = 2131361889;
        public static final int imageButtonId_calllof_keys_01 = 2131361879;
        public static final int imageButtonId_calllof_keys_02 = 2131361880;
        public static final int imageButtonId_calllof_keys_03 = 2131361881;
        public static final int imageButtonId_calllof_keys_04 = 2131361882;
        public static final int imageButtonId_calllof_keys_05 = 2131361883;
        public static final int imageButtonId_calllof_keys_06 = 2131361884;
        public static final int imageButtonId_calllof_keys_07 = 2131361885;
        public static final int imageButtonId_calllof_keys_08 = 2131361886;
        public static final int imageButtonId_calllof_keys_09 = 2131361887;
        public static final int imageButtonId_calllof_keys_delet = 2131361890;
        public static final int imageButtonId_uxin_calllog_fragment_close = 2131361888;
        public static final int imageView1 = 2131361854;
        public static final int imageView2 = 2131361860;
        public static final int imageViewId_sm_enrolluser_phone_delete = 2131361794;
        public static final int imageViewId_sm_findpass_phone_delete = 2131361798;
        public static final int imageViewId_sm_login_pass_delete = 2131361804;
        public static final int imageViewId_sm_login_phone_delete = 2131361802;
        public static final int imageViewId_sm_phone_head_iamge = 2131361815;
        public static final int imageViewId_uxin_calllog_01 = 2131361824;
        public static final int imageViewId_uxin_calllog_02 = 2131361825;
        public static final int imageViewId_uxin_calllog_callphone_belretro = 2131361868;
        public static final int imageViewId_uxin_calllog_fragment_head = 2131361873;
        public static final int imageViewId_uxin_calllog_fragment_person = 2131361845;
        public static final int imageViewId_uxin_calllog_return = 2131361820;
        public static final int imageViewId_uxin_calllog_sms_belretro = 2131361869;
        public static final int imageViewId_uxin_directory_fragment_head = 2131361894;
        public static final int imageViewId_uxin_find_fragment_fill_head = 2131361895;
        public static final int imageViewId_uxin_findpass_passed = 2131361834;
        public static final int imageViewId_uxin_findpass_phoneed = 2131361832;
        public static final int imageViewId_uxin_findpass_returned = 2131361830;
        public static final int imageViewId_uxin_findpass_submited = 2131361835;
        public static final int imageViewId_uxin_main_callphone = 2131361810;
        public static final int imageViewId_uxin_person_reload = 2131361859;
        public static final int imageViewId_uxin_reloaded_pass = 2131361840;
        public static final int imageViewId_uxin_reloaded_phone = 2131361838;
        public static final int imageViewId_uxin_reloaded_return = 2131361836;
        public static final int imageViewId_uxin_reloaded_submit = 2131361841;
        public static final int imageViewId_xm_phone_asdfgh = 2131361818;
        public static final int linearLayoutId_calllof_keys = 2131361878;
        public static final int linearLayoutId_calllof_keys_open = 2131361847;
        public static final int linearLayoutId_contacts_lien_belretro = 2131361851;
        public static final int linearLayoutId_sm_contacts_fragment_add = 2131361848;
        public static final int linearLayoutId_sm_enrolluser_return = 2131361792;
        public static final int linearLayoutId_sm_findpass_return = 2131361796;
        public static final int linearLayoutId_uxin_main_callphone = 2131361809;
        public static final int linearLayoutId_uxin_person_findpassed = 2131361862;
        public static final int linearLayoutId_uxin_person_help = 2131361861;
        public static final int linearLayoutId_uxin_person_unbind = 2131361863;
        public static final int listViewId_sm_contacts_fragment = 2131361852;
        public static final int listViewId_uxin_calllog = 2131361826;
        public static final int listViewId_uxin_calllog_fragment = 2131361846;
        public static final int my_list_view = 2131361853;
        public static final int pb_item_LetterTag = 2131361891;
        public static final int radioGroupId_uxin_main = 2131361811;
        public static final int radioId_sm_calllogs = 2131361812;
        public static final int radioId_sm_contacts = 2131361813;
        public static final int radioId_sm_other = 2131361814;
        public static final int sb_kf = 2131361850;
        public static final int textView2 = 2131361867;
        public static final int textViewId__uxin_calllog_fragment_title = 2131361844;
        public static final int textViewId_calllog_02_phone = 2131361866;
        public static final int textViewId_calllog_time_01_01 = 2131361870;
        public static final int textViewId_calllog_time_01_02 = 2131361871;
        public static final int textViewId_calllog_type_01 = 2131361872;
        public static final int textViewId_popupitem_text = 2131361897;
        public static final int textViewId_sm_login_enrolluser = 2131361805;
        public static final int textViewId_sm_login_findpass = 2131361806;
        public static final int textViewId_sm_phone_name_ed = 2131361816;
        public static final int textViewId_sm_phone_phone_ed = 2131361817;
        public static final int textViewId_uxin_calllog_01 = 2131361822;
        public static final int textViewId_uxin_calllog_02 = 2131361823;
        public static final int textViewId_uxin_calllog_fragment_name = 2131361874;
        public static final int textViewId_uxin_calllog_fragment_phone = 2131361875;
        public static final int textViewId_uxin_calllog_fragment_time = 2131361876;
        public static final int textViewId_uxin_calllog_fragment_type = 2131361877;
        public static final int textViewId_uxin_calllog_name_title = 2131361821;
        public static final int textViewId_uxin_find_fragment_fill_name = 2131361896;
        public static final int textViewId_uxin_person_surplustime = 2131361857;
        public static final int textViewId_uxin_person_surplustime_type_ss = 2131361858;
        public static final int textViewId_uxin_popupitem_call_kong = 2131361901;
        public static final int textViewId_uxin_popupitem_call_name = 2131361898;
        public static final int textViewId_uxin_popupitem_call_number = 2131361899;
        public static final int textViewId_uxin_popupitem_call_tishi = 2131361904;
        public static final int textView_uxin_person_usedtime = 2131361856;
        public static final int viewPagerId_sm_guide = 2131361800;
        public static final int viewPagerId_uxin_find_fragment = 2131361855;
    }

    public static final class layout {
        public static final int activity_sm_enrolluser = 2130903040;
        public static final int activity_sm_findpass = 2130903041;
        public static final int activity_sm_guide = 2130903042;
        public static final int activity_sm_login = 2130903043;
        public static final int activity_sm_main = 2130903044;
        public static final int activity_sm_phone = 2130903045;
        public static final int activity_sm_welcome = 2130903046;
        public static final int activity_uxin_calllog = 2130903047;
        public static final int activity_uxin_findpassed = 2130903048;
        public static final int activity_uxin_reloaded = 2130903049;
        public static final int activity_uxin_webview = 2130903050;
        public static final int friend_header = 2130903051;
        public static final int overlay = 2130903052;
        public static final int sm_calllogs_fragment = 2130903053;
        public static final int sm_contacts_fragment = 2130903054;
        public static final int sm_other_fragment = 2130903055;
        public static final int sm_shimin_upapp = 2130903056;
        public static final int suspend_search = 2130903057;
        public static final int uxin_calllog_fill = 2130903058;
        public static final int uxin_calllog_fill_01 = 2130903059;
        public static final int uxin_calllog_fragment_fill = 2130903060;
        public static final int uxin_calllog_fragment_keys = 2130903061;
        public static final int uxin_directory_fragment_fill = 2130903062;
        public static final int uxin_find_fragment_fill = 2130903063;
        public static final int uxin_popupitem = 2130903064;
        public static final int uxin_popupitem_call = 2130903065;
        public static final int uxin_popupitem_calllog_d_01 = 2130903066;
        public static final int uxin_popupitem_tishi_tc = 2130903067;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int SmBlue = 2131099650;
        public static final int SmWhite = 2131099648;
        public static final int uxinWhite = 2131099649;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class string {
        public static final int SmAppName = 2131165184;
        public static final int SmContactsFragmentTitle = 2131165188;
        public static final int SmEnrolluserTitle = 2131165186;
        public static final int SmFindpassTitle = 2131165187;
        public static final int SmLoginTitle = 2131165185;
        public static final int action_settings = 2131165190;
        public static final int app_name = 2131165189;
        public static final int hello_world = 2131165191;
        public static final int title_activity_sm_enrolluser = 2131165195;
        public static final int title_activity_sm_findpass = 2131165196;
        public static final int title_activity_sm_guide = 2131165192;
        public static final int title_activity_sm_login = 2131165193;
        public static final int title_activity_sm_main = 2131165194;
        public static final int title_activity_sm_phone = 2131165201;
        public static final int title_activity_uxin_calllog = 2131165197;
        public static final int title_activity_uxin_findpassed = 2131165199;
        public static final int title_activity_uxin_person = 2131165198;
        public static final int title_activity_uxin_reloaded = 2131165200;
        public static final int title_activity_uxin_webview = 2131165202;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230724;
        public static final int AppTheme = 2131230725;
        public static final int SmAppTheme = 2131230720;
        public static final int SmPopupdialog = 2131230721;
        public static final int UXinAppTheme = 2131230722;
        public static final int UXinPopupdialog = 2131230723;
    }

    public static final class menu {
        public static final int sm_enrolluser = 2131296256;
        public static final int sm_findpass = 2131296257;
        public static final int sm_guide = 2131296258;
        public static final int sm_login = 2131296259;
        public static final int sm_main = 2131296260;
        public static final int sm_phone = 2131296261;
        public static final int sm_welcome = 2131296262;
        public static final int uxin_calllog = 2131296263;
        public static final int uxin_findpassed = 2131296264;
        public static final int uxin_person = 2131296265;
        public static final int uxin_reloaded = 2131296266;
        public static final int uxin_webview = 2131296267;
    }

    public static final class raw {
        public static final int callphoneyinpinii = 2130968576;
    }
}
