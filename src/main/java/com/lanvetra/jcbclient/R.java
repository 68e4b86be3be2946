package com.lanvetra.jcbclient;

public final class R {
	public static final class anim {
		public static final int base_slide_left_out=0x7f040000;

		public static final int base_slide_remain=0x7f040001;

		public static final int base_slide_right_in=0x7f040002;

		public static final int base_slide_right_out=0x7f040003;

		public static final int loading_animation=0x7f040004;

		public static final int push_bottom_in=0x7f040005;

		public static final int push_bottom_in2=0x7f040006;

		public static final int push_bottom_out=0x7f040007;

		public static final int push_right_out=0x7f040008;

		public static final int push_top_in=0x7f040009;

		public static final int push_top_out=0x7f04000a;

		public static final int slide_in_left=0x7f04000b;

		public static final int slide_in_left1=0x7f04000c;

		public static final int slide_in_right=0x7f04000d;

		public static final int slide_in_right1=0x7f04000e;

		public static final int slide_out_left=0x7f04000f;

		public static final int slide_out_left1=0x7f040010;

		public static final int slide_out_right=0x7f040011;

		public static final int slide_out_right1=0x7f040012;

		public static final int voice_play_animation=0x7f040013;

	}
	public static final class attr {
		public static final int borderRadius=0x7f010012;

		public static final int border_color=0x7f01000b;

		public static final int border_width=0x7f01000a;

		public static final int color_finger_on=0x7f01000e;

		public static final int color_finger_up=0x7f01000f;

		public static final int color_no_finger_inner_circle=0x7f01000c;

		public static final int color_no_finger_outer_circle=0x7f01000d;

		public static final int count=0x7f010010;

		public static final int max=0x7f010001;

		public static final int maxValue=0x7f010019;

		public static final int numberProgressBarStyle=0x7f010009;

		public static final int progress=0x7f010000;

		public static final int progress_circle_radius=0x7f010006;

		public static final int progress_fill_mode=0x7f010008;

		public static final int progress_reached_color=0x7f010003;

		public static final int progress_text_color=0x7f010005;

		public static final int progress_text_size=0x7f010004;

		public static final int progress_text_visibility=0x7f010007;

		public static final int progress_unreached_color=0x7f010002;

		public static final int roundColor=0x7f010014;

		public static final int roundProgressColor=0x7f010015;

		public static final int roundWidth=0x7f010016;

		public static final int style=0x7f01001b;

		public static final int textColor=0x7f010017;

		public static final int textIsDisplayable=0x7f01001a;

		public static final int textSize=0x7f010018;

		public static final int tryTimes=0x7f010011;

		public static final int type=0x7f010013;

	}
	public static final class color {
		public static final int bg_main=0x7f070023;

		public static final int black=0x7f070016;

		public static final int black_dft=0x7f070021;

		public static final int black_gray=0x7f07001d;

		public static final int black_text=0x7f070011;

		public static final int blue=0x7f070019;

		public static final int blue_shallow=0x7f070018;

		public static final int colorAccent=0x7f070020;

		public static final int colorPrimary=0x7f07001e;

		public static final int colorPrimaryDark=0x7f07001f;

		public static final int default_text_color=0x7f070027;

		public static final int dividing_dark=0x7f070026;

		public static final int dividing_light=0x7f070025;

		public static final int folder_text_color=0x7f070028;

		public static final int gray=0x7f07000f;

		public static final int gray_border=0x7f070015;

		public static final int gray_dft=0x7f070024;

		public static final int gray_text=0x7f070010;

		public static final int green_main=0x7f070008;

		public static final int green_main_30=0x7f070009;

		public static final int green_text=0x7f07000a;

		public static final int main_green=0x7f070007;

		public static final int pink=0x7f07001a;

		public static final int red=0x7f07001b;

		public static final int red_f80=0x7f07001c;

		public static final int textColor_selected=0x7f070000;

		public static final int textColor_unselected=0x7f070001;

		public static final int text_1=0x7f070012;

		public static final int text_2=0x7f070013;

		public static final int text_3=0x7f070014;

		public static final int translate=0x7f070022;

		public static final int transparent=0x7f070002;

		public static final int transparent_60=0x7f070004;

		public static final int transparent_80=0x7f070005;

		public static final int transparent_background=0x7f070003;

		public static final int transparent_green=0x7f070006;

		public static final int white=0x7f07000b;

		public static final int white_bg=0x7f07000d;

		public static final int white_gray=0x7f07000e;

		public static final int white_transparent_80=0x7f07000c;

		public static final int yellow=0x7f070017;

	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f080000;

		public static final int activity_vertical_margin=0x7f080001;

		public static final int folder_cover_size=0x7f080008;

		public static final int image_size=0x7f080006;

		public static final int one_dp=0x7f080002;

		public static final int shadow_width=0x7f080004;

		public static final int slidingmenu_offset=0x7f080005;

		public static final int space_size=0x7f080007;

		public static final int tab_top_fontsize=0x7f080003;

		public static final int text_size_10=0x7f080009;

		public static final int text_size_11=0x7f08000a;

		public static final int text_size_12=0x7f08000b;

		public static final int text_size_13=0x7f08000c;

		public static final int text_size_14=0x7f08000d;

		public static final int text_size_15=0x7f08000e;

		public static final int text_size_16=0x7f08000f;

		public static final int text_size_17=0x7f080010;

		public static final int text_size_18=0x7f080011;

		public static final int text_size_19=0x7f080012;

		public static final int text_size_20=0x7f080013;

		public static final int text_size_21=0x7f080014;

		public static final int text_size_22=0x7f080015;

		public static final int text_size_23=0x7f080016;

		public static final int text_size_24=0x7f080017;

		public static final int text_size_25=0x7f080018;

		public static final int text_size_26=0x7f080019;

		public static final int text_size_27=0x7f08001a;

		public static final int text_size_28=0x7f08001b;

		public static final int text_size_29=0x7f08001c;

		public static final int text_size_30=0x7f08001d;

	}
	public static final class drawable {
		public static final int a_2x=0x7f020000;

		public static final int account_recharge_btn_nor=0x7f020001;

		public static final int account_recharge_btn_sel=0x7f020002;

		public static final int account_recharge_icon_wx_nor=0x7f020003;

		public static final int account_recharge_icon_yhk_nor=0x7f020004;

		public static final int account_recharge_icon_zfb_nor=0x7f020005;

		public static final int action_btn=0x7f020006;

		public static final int activity=0x7f020007;

		public static final int administration_btn_nor=0x7f020008;

		public static final int administration_btn_sel=0x7f020009;

		public static final int answer=0x7f02000a;

		public static final int answer_item_btn_answer=0x7f02000b;

		public static final int answer_item_btn_collect=0x7f02000c;

		public static final int answer_item_btn_opt=0x7f02000d;

		public static final int answer_item_btn_remove=0x7f02000e;

		public static final int answer_list_btn_a_nor=0x7f02000f;

		public static final int answer_list_btn_b_nor_74=0x7f020010;

		public static final int answer_list_btn_c_nor=0x7f020011;

		public static final int answer_list_btn_d_nor=0x7f020012;

		public static final int answer_list_btn_error_sel=0x7f020013;

		public static final int answer_list_btn_right_sel=0x7f020014;

		public static final int answer_list_icon_judge=0x7f020015;

		public static final int answer_list_icon_much=0x7f020016;

		public static final int answer_list_icon_only=0x7f020017;

		public static final int arrow_back=0x7f020018;

		public static final int asv=0x7f020019;

		public static final int asy=0x7f02001a;

		public static final int b_2x=0x7f02001b;

		public static final int back=0x7f02001c;

		public static final int bg=0x7f02001d;

		public static final int bg1=0x7f02001e;

		public static final int bg1_icon_3x=0x7f02001f;

		public static final int bg2_icon_3x=0x7f020020;

		public static final int bg_avatar=0x7f020021;

		public static final int bg_banner_my=0x7f020022;

		public static final int bg_bind=0x7f020023;

		public static final int bg_border_green=0x7f020024;

		public static final int bg_border_green_20dp=0x7f020025;

		public static final int bg_border_rect=0x7f020026;

		public static final int bg_border_rect_solid=0x7f020027;

		public static final int bg_change_coach=0x7f020028;

		public static final int bg_circle=0x7f020029;

		public static final int bg_circle_blue=0x7f02002a;

		public static final int bg_circle_blue_ff=0x7f02002b;

		public static final int bg_circle_dark_gray=0x7f02002c;

		public static final int bg_circle_green=0x7f02002d;

		public static final int bg_circle_red=0x7f02002e;

		public static final int bg_circle_white=0x7f02002f;

		public static final int bg_circle_yellow=0x7f020030;

		public static final int bg_coach_comment=0x7f020031;

		public static final int bg_corner_b3_6dp=0x7f020032;

		public static final int bg_corner_blue=0x7f020033;

		public static final int bg_corner_blue_small=0x7f020034;

		public static final int bg_corner_border=0x7f020035;

		public static final int bg_corner_efefef_solid_6dp=0x7f020036;

		public static final int bg_corner_fdb762_6dp=0x7f020037;

		public static final int bg_corner_gray_6dp=0x7f020038;

		public static final int bg_corner_green=0x7f020039;

		public static final int bg_corner_green_10dp=0x7f02003a;

		public static final int bg_corner_green_18dp=0x7f02003b;

		public static final int bg_corner_green_6dp=0x7f02003c;

		public static final int bg_corner_point=0x7f02003d;

		public static final int bg_corner_point1=0x7f02003e;

		public static final int bg_corner_point10=0x7f02003f;

		public static final int bg_corner_point2=0x7f020040;

		public static final int bg_corner_point3=0x7f020041;

		public static final int bg_corner_point4=0x7f020042;

		public static final int bg_corner_point5=0x7f020043;

		public static final int bg_corner_point6=0x7f020044;

		public static final int bg_corner_point7=0x7f020045;

		public static final int bg_corner_point8=0x7f020046;

		public static final int bg_corner_point9=0x7f020047;

		public static final int bg_corner_red=0x7f020048;

		public static final int bg_corner_white=0x7f020049;

		public static final int bg_corner_white_20dp=0x7f02004a;

		public static final int bg_corner_white_6dp=0x7f02004b;

		public static final int bg_corner_white_solid_6dp=0x7f02004c;

		public static final int bg_login=0x7f02004d;

		public static final int bg_menu=0x7f02004e;

		public static final int bg_my_school=0x7f02004f;

		public static final int bg_order_exam=0x7f020050;

		public static final int bg_point1=0x7f020051;

		public static final int bg_point10=0x7f020052;

		public static final int bg_point11=0x7f020053;

		public static final int bg_point12=0x7f020054;

		public static final int bg_point2=0x7f020055;

		public static final int bg_point3=0x7f020056;

		public static final int bg_point4=0x7f020057;

		public static final int bg_point5=0x7f020058;

		public static final int bg_point6=0x7f020059;

		public static final int bg_point7=0x7f02005a;

		public static final int bg_point8=0x7f02005b;

		public static final int bg_point9=0x7f02005c;

		public static final int bg_reg=0x7f02005d;

		public static final int bg_sch=0x7f02005e;

		public static final int bg_school_comment=0x7f02005f;

		public static final int bind_idcard=0x7f020060;

		public static final int bind_user=0x7f020061;

		public static final int bmxz_3x=0x7f020062;

		public static final int bottomnav_btn_buycar_nor=0x7f020063;

		public static final int bottomnav_btn_buycar_sel=0x7f020064;

		public static final int bottomnav_btn_carfriend_nor=0x7f020065;

		public static final int bottomnav_btn_carfriend_sel=0x7f020066;

		public static final int bottomnav_btn_home_nor=0x7f020067;

		public static final int bottomnav_btn_home_sel=0x7f020068;

		public static final int bottomnav_btn_my_nor=0x7f020069;

		public static final int bottomnav_btn_my_sel=0x7f02006a;

		public static final int bottomnav_btn_reservation_nor=0x7f02006b;

		public static final int bottomnav_btn_reservation_sel=0x7f02006c;

		public static final int bth_nor=0x7f02006d;

		public static final int btn_add=0x7f02006e;

		public static final int btn_back=0x7f02006f;

		public static final int btn_check=0x7f020070;

		public static final int btn_nor_2x=0x7f020071;

		public static final int btn_selected=0x7f020072;

		public static final int btn_unselected=0x7f020073;

		public static final int button_jiaxiao=0x7f020074;

		public static final int button_jiaxiao_disable=0x7f020075;

		public static final int buycar_icon_colour=0x7f020076;

		public static final int buycar_icon_img=0x7f020077;

		public static final int c_2x=0x7f020078;

		public static final int cal_icon_2x=0x7f020079;

		public static final int carfriend_details_pop_btn_collect_nor=0x7f02007a;

		public static final int carfriend_details_pop_btn_collect_sel=0x7f02007b;

		public static final int carfriend_details_pop_btn_delete=0x7f02007c;

		public static final int carfriend_details_pop_btn_friends=0x7f02007d;

		public static final int carfriend_details_pop_btn_link=0x7f02007e;

		public static final int carfriend_details_pop_btn_lz=0x7f02007f;

		public static final int carfriend_details_pop_btn_order_nor=0x7f020080;

		public static final int carfriend_details_pop_btn_order_sel=0x7f020081;

		public static final int carfriend_details_pop_btn_qq=0x7f020082;

		public static final int carfriend_details_pop_btn_qzone=0x7f020083;

		public static final int carfriend_details_pop_btn_report=0x7f020084;

		public static final int carfriend_details_pop_btn_sina=0x7f020085;

		public static final int carfriend_details_pop_btn_wechat=0x7f020086;

		public static final int carfriend_item_btn_certificate=0x7f020087;

		public static final int carfriend_item_btn_city=0x7f020088;

		public static final int carfriend_item_btn_course1=0x7f020089;

		public static final int carfriend_item_btn_course2=0x7f02008a;

		public static final int carfriend_item_btn_course3=0x7f02008b;

		public static final int carfriend_item_btn_course4=0x7f02008c;

		public static final int carfriend_item_btn_fun=0x7f02008d;

		public static final int carfriend_item_btn_goddess=0x7f02008e;

		public static final int carfriend_item_btn_laud_nor=0x7f02008f;

		public static final int carfriend_item_btn_laud_sel=0x7f020090;

		public static final int carfriend_item_btn_photo=0x7f020091;

		public static final int carfriend_item_btn_q_a=0x7f020092;

		public static final int carfriend_item_btn_question=0x7f020093;

		public static final int carfriend_item_btn_review=0x7f020094;

		public static final int carfriend_item_btn_say=0x7f020095;

		public static final int carfriend_item_btn_wish=0x7f020096;

		public static final int carfriend_myhome_bg_img=0x7f020097;

		public static final int carfriend_myhome_bg_img2=0x7f020098;

		public static final int carfriend_nav_icon_publish=0x7f020099;

		public static final int carfriend_qa_item_btn_adopt=0x7f02009a;

		public static final int carfriend_qa_item_icon_supplement=0x7f02009b;

		public static final int carfriend_release_btn_address_nor=0x7f02009c;

		public static final int carfriend_release_btn_address_sel=0x7f02009d;

		public static final int carfriend_release_btn_camera=0x7f02009e;

		public static final int carfriend_release_btn_camera_nor=0x7f02009f;

		public static final int carfriend_release_btn_camera_sel=0x7f0200a0;

		public static final int carfriend_release_btn_exp_nor=0x7f0200a1;

		public static final int carfriend_release_btn_exp_sel=0x7f0200a2;

		public static final int carfriend_release_btn_picture=0x7f0200a3;

		public static final int carfriend_release_btn_tab_nor=0x7f0200a4;

		public static final int carfriend_release_btn_tab_sel=0x7f0200a5;

		public static final int carfriend_release_icon_address=0x7f0200a6;

		public static final int carfriend_reply_btn_laud_nor=0x7f0200a7;

		public static final int carfriend_reply_btn_laud_sel=0x7f0200a8;

		public static final int cb_check=0x7f0200a9;

		public static final int cb_check3=0x7f0200aa;

		public static final int cb_check_cocah=0x7f0200ab;

		public static final int cb_check_flag=0x7f0200ac;

		public static final int cb_check_flag_text=0x7f0200ad;

		public static final int cb_check_pay=0x7f0200ae;

		public static final int cb_check_switch=0x7f0200af;

		public static final int charts_left_no_select=0x7f0200b0;

		public static final int charts_left_select=0x7f0200b1;

		public static final int charts_right_no_select=0x7f0200b2;

		public static final int charts_right_select=0x7f0200b3;

		public static final int checked_false=0x7f0200b4;

		public static final int checked_true=0x7f0200b5;

		public static final int circle_hollow_green=0x7f0200b6;

		public static final int circle_hollow_yellow=0x7f0200b7;

		public static final int circle_solid=0x7f0200b8;

		public static final int circle_transparent=0x7f0200b9;

		public static final int circle_white_green=0x7f0200ba;

		public static final int common_btn_clos=0x7f0200bb;

		public static final int common_btn_delete=0x7f0200bc;

		public static final int common_icon_comment_empty=0x7f0200bd;

		public static final int common_icon_empty=0x7f0200be;

		public static final int common_item_btn_more=0x7f0200bf;

		public static final int common_item_btn_nor=0x7f0200c0;

		public static final int common_item_btn_sel=0x7f0200c1;

		public static final int common_item_icon_address=0x7f0200c2;

		public static final int common_item_icon_arrow=0x7f0200c3;

		public static final int common_item_icon_collect_nor=0x7f0200c4;

		public static final int common_item_icon_collect_sel=0x7f0200c5;

		public static final int common_item_icon_phone=0x7f0200c6;

		public static final int common_item_icon_star1=0x7f0200c7;

		public static final int common_item_icon_star2=0x7f0200c8;

		public static final int common_item_icon_star3=0x7f0200c9;

		public static final int common_item_icon_vip_nor=0x7f0200ca;

		public static final int common_item_icon_vip_sel=0x7f0200cb;

		public static final int common_item_icon_write=0x7f0200cc;

		public static final int common_nav_btn_back1=0x7f0200cd;

		public static final int common_nav_btn_back2=0x7f0200ce;

		public static final int common_nav_btn_more=0x7f0200cf;

		public static final int common_nav_btn_search=0x7f0200d0;

		public static final int common_nav_icon_authentication=0x7f0200d1;

		public static final int common_nav_icon_notice=0x7f0200d2;

		public static final int common_pop_btn_close=0x7f0200d3;

		public static final int common_prompt_img_build=0x7f0200d4;

		public static final int commonnav_btn_close=0x7f0200d5;

		public static final int coupon_item_icon_overdue=0x7f0200d6;

		public static final int coupon_item_icon_use=0x7f0200d7;

		public static final int coupon_item_img_ticket1=0x7f0200d8;

		public static final int coupon_item_img_ticket2=0x7f0200d9;

		public static final int coupon_pop_btn=0x7f0200da;

		public static final int coupon_pop_msg_img=0x7f0200db;

		public static final int cuo_ti=0x7f0200dc;

		public static final int d_2x=0x7f0200dd;

		public static final int ddxq_2x=0x7f0200de;

		public static final int default_check=0x7f0200df;

		public static final int default_check_s=0x7f0200e0;

		public static final int default_error=0x7f0200e1;

		public static final int default_img_160x160=0x7f0200e2;

		public static final int default_img_180x250=0x7f0200e3;

		public static final int default_img_250x180=0x7f0200e4;

		public static final int default_img_750x500=0x7f0200e5;

		public static final int default_img_head=0x7f0200e6;

		public static final int dft_avatar=0x7f0200e7;

		public static final int ding_wei_3x=0x7f0200e8;

		public static final int djps_2x=0x7f0200e9;

		public static final int djps_3x=0x7f0200ea;

		public static final int down_2x=0x7f0200eb;

		public static final int down_pull=0x7f0200ec;

		public static final int down_pull_white=0x7f0200ed;

		public static final int download_2x=0x7f0200ee;

		public static final int download_3x=0x7f0200ef;

		public static final int driveschool_item_icon_free_norl=0x7f0200f0;

		public static final int driveschool_item_icon_free_sel=0x7f0200f1;

		public static final int driveschool_item_icon_label=0x7f0200f2;

		public static final int driveschool_item_icon_money_nor=0x7f0200f3;

		public static final int driveschool_item_icon_money_sel=0x7f0200f4;

		public static final int emotionstore_progresscancelbtn=0x7f0200f5;

		public static final int enroll_item_icon=0x7f0200f6;

		public static final int ex_jieda=0x7f0200f7;

		public static final int ex_paichu=0x7f0200f8;

		public static final int ex_shoucang=0x7f0200f9;

		public static final int exam_commit=0x7f0200fa;

		public static final int exam_erroryichu=0x7f0200fb;

		public static final int exam_item_btn_over=0x7f0200fc;

		public static final int exam_item_icon_no=0x7f0200fd;

		public static final int exam_item_icon_surplus=0x7f0200fe;

		public static final int exam_item_icon_yes=0x7f0200ff;

		public static final int exam_number=0x7f020100;

		public static final int exam_quxiaoshoucang=0x7f020101;

		public static final int exam_shouqi=0x7f020102;

		public static final int exam_time=0x7f020103;

		public static final int exclude_item_icon_all=0x7f020104;

		public static final int exercise_image1000=0x7f020105;

		public static final int exercise_image1007=0x7f020106;

		public static final int exercise_image1009=0x7f020107;

		public static final int exercise_image101=0x7f020108;

		public static final int exercise_image1012=0x7f020109;

		public static final int exercise_image1018=0x7f02010a;

		public static final int exercise_image1019=0x7f02010b;

		public static final int exercise_image1020=0x7f02010c;

		public static final int exercise_image1021=0x7f02010d;

		public static final int exercise_image1022=0x7f02010e;

		public static final int exercise_image1023=0x7f02010f;

		public static final int exercise_image1024=0x7f020110;

		public static final int exercise_image1026=0x7f020111;

		public static final int exercise_image1027=0x7f020112;

		public static final int exercise_image1028=0x7f020113;

		public static final int exercise_image1029=0x7f020114;

		public static final int exercise_image103=0x7f020115;

		public static final int exercise_image1030=0x7f020116;

		public static final int exercise_image1034=0x7f020117;

		public static final int exercise_image1036=0x7f020118;

		public static final int exercise_image1039=0x7f020119;

		public static final int exercise_image104=0x7f02011a;

		public static final int exercise_image1041=0x7f02011b;

		public static final int exercise_image1042=0x7f02011c;

		public static final int exercise_image1045=0x7f02011d;

		public static final int exercise_image1047=0x7f02011e;

		public static final int exercise_image1052=0x7f02011f;

		public static final int exercise_image1054=0x7f020120;

		public static final int exercise_image1055=0x7f020121;

		public static final int exercise_image1056=0x7f020122;

		public static final int exercise_image1060=0x7f020123;

		public static final int exercise_image1063=0x7f020124;

		public static final int exercise_image1065=0x7f020125;

		public static final int exercise_image1066=0x7f020126;

		public static final int exercise_image1068=0x7f020127;

		public static final int exercise_image1069=0x7f020128;

		public static final int exercise_image107=0x7f020129;

		public static final int exercise_image1070=0x7f02012a;

		public static final int exercise_image1071=0x7f02012b;

		public static final int exercise_image1073=0x7f02012c;

		public static final int exercise_image1075=0x7f02012d;

		public static final int exercise_image1076=0x7f02012e;

		public static final int exercise_image1078=0x7f02012f;

		public static final int exercise_image1079=0x7f020130;

		public static final int exercise_image1080=0x7f020131;

		public static final int exercise_image1082=0x7f020132;

		public static final int exercise_image1083=0x7f020133;

		public static final int exercise_image1085=0x7f020134;

		public static final int exercise_image109=0x7f020135;

		public static final int exercise_image1092=0x7f020136;

		public static final int exercise_image1094=0x7f020137;

		public static final int exercise_image1095=0x7f020138;

		public static final int exercise_image1096=0x7f020139;

		public static final int exercise_image1098=0x7f02013a;

		public static final int exercise_image1100=0x7f02013b;

		public static final int exercise_image1101=0x7f02013c;

		public static final int exercise_image1102=0x7f02013d;

		public static final int exercise_image1103=0x7f02013e;

		public static final int exercise_image111=0x7f02013f;

		public static final int exercise_image1112=0x7f020140;

		public static final int exercise_image1114=0x7f020141;

		public static final int exercise_image1116=0x7f020142;

		public static final int exercise_image1118=0x7f020143;

	}
}
