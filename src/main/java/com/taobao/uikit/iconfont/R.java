package com.taobao.uikit.iconfont;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int uik_icon_1111 = 2131821373;

        public static final int uik_icon_1212 = 2131821374;

        public static final int uik_icon_38 = 2131821375;

        public static final int uik_icon_activity = 2131821376;

        public static final int uik_icon_activity_fill = 2131821377;

        public static final int uik_icon_add = 2131821378;

        public static final int uik_icon_add_light = 2131821379;

        public static final int uik_icon_address_book = 2131821380;

        public static final int uik_icon_album = 2131821381;

        public static final int uik_icon_all = 2131821382;

        public static final int uik_icon_appreciate = 2131821383;

        public static final int uik_icon_appreciate_fill = 2131821384;

        public static final int uik_icon_appreciate_fill_light = 2131821385;

        public static final int uik_icon_appreciate_light = 2131821386;

        public static final int uik_icon_appreciated_fill = 2131821387;

        public static final int uik_icon_apps = 2131821388;

        public static final int uik_icon_arrow_left_fill = 2131821389;

        public static final int uik_icon_arrow_up_fill = 2131821390;

        public static final int uik_icon_ask = 2131821391;

        public static final int uik_icon_ask_fill = 2131821392;

        public static final int uik_icon_attention = 2131821393;

        public static final int uik_icon_attention_favor = 2131821394;

        public static final int uik_icon_attention_favor_fill = 2131821395;

        public static final int uik_icon_attention_fill = 2131821396;

        public static final int uik_icon_attention_forbid = 2131821397;

        public static final int uik_icon_attention_forbid_fill = 2131821398;

        public static final int uik_icon_attention_light = 2131821399;

        public static final int uik_icon_auction = 2131821400;

        public static final int uik_icon_baby = 2131821401;

        public static final int uik_icon_baby_fill = 2131821402;

        public static final int uik_icon_back = 2131821403;

        public static final int uik_icon_back_android = 2131821404;

        public static final int uik_icon_back_android_light = 2131821405;

        public static final int uik_icon_back_delete = 2131821406;

        public static final int uik_icon_back_light = 2131821407;

        public static final int uik_icon_backward_fill = 2131821408;

        public static final int uik_icon_bad = 2131821409;

        public static final int uik_icon_bar_code = 2131821410;

        public static final int uik_icon_big = 2131821411;

        public static final int uik_icon_bomb = 2131821412;

        public static final int uik_icon_bomb_fill = 2131821413;

        public static final int uik_icon_brand = 2131821414;

        public static final int uik_icon_brand_fill = 2131821415;

        public static final int uik_icon_brand_sale = 2131821416;

        public static final int uik_icon_brand_sale_fill = 2131821417;

        public static final int uik_icon_broadcast_fill = 2131821418;

        public static final int uik_icon_calendar = 2131821419;

        public static final int uik_icon_camera = 2131821420;

        public static final int uik_icon_camera_add = 2131821421;

        public static final int uik_icon_camera_fill = 2131821422;

        public static final int uik_icon_camera_light = 2131821423;

        public static final int uik_icon_camera_rotate = 2131821424;

        public static final int uik_icon_cardboard = 2131821425;

        public static final int uik_icon_cardboard_fill = 2131821426;

        public static final int uik_icon_cardboard_forbid = 2131821427;

        public static final int uik_icon_cart = 2131821428;

        public static final int uik_icon_cart_fill = 2131821429;

        public static final int uik_icon_cart_fill_light = 2131821430;

        public static final int uik_icon_cart_light = 2131821431;

        public static final int uik_icon_cascades = 2131821432;

        public static final int uik_icon_change_light = 2131821433;

        public static final int uik_icon_check = 2131821434;

        public static final int uik_icon_choiceness = 2131821435;

        public static final int uik_icon_choiceness_fill = 2131821436;

        public static final int uik_icon_circle = 2131821437;

        public static final int uik_icon_circle_fill = 2131821438;

        public static final int uik_icon_close = 2131821439;

        public static final int uik_icon_close_light = 2131821440;

        public static final int uik_icon_clothes = 2131821441;

        public static final int uik_icon_clothes_fill = 2131821442;

        public static final int uik_icon_coffee = 2131821443;

        public static final int uik_icon_coin = 2131821444;

        public static final int uik_icon_command = 2131821445;

        public static final int uik_icon_command_fill = 2131821446;

        public static final int uik_icon_comment = 2131821447;

        public static final int uik_icon_comment_fill = 2131821448;

        public static final int uik_icon_comment_fill_light = 2131821449;

        public static final int uik_icon_comment_light = 2131821450;

        public static final int uik_icon_community = 2131821451;

        public static final int uik_icon_community_fill = 2131821452;

        public static final int uik_icon_community_fill_light = 2131821453;

        public static final int uik_icon_community_light = 2131821454;

        public static final int uik_icon_copy = 2131821455;

        public static final int uik_icon_countdown = 2131821456;

        public static final int uik_icon_countdown_fill = 2131821457;

        public static final int uik_icon_crazy = 2131821458;

        public static final int uik_icon_crazy_fill = 2131821459;

        public static final int uik_icon_creative = 2131821460;

        public static final int uik_icon_creative_fill = 2131821461;

        public static final int uik_icon_crown = 2131821462;

        public static final int uik_icon_crown_fill = 2131821463;

        public static final int uik_icon_cut = 2131821464;

        public static final int uik_icon_delete = 2131821465;

        public static final int uik_icon_delete_fill = 2131821466;

        public static final int uik_icon_delete_light = 2131821467;

        public static final int uik_icon_deliver = 2131821468;

        public static final int uik_icon_deliver_fill = 2131821469;

        public static final int uik_icon_discover = 2131821470;

        public static final int uik_icon_discover_fill = 2131821471;

        public static final int uik_icon_down = 2131821472;

        public static final int uik_icon_down_light = 2131821473;

        public static final int uik_icon_dress = 2131821474;

        public static final int uik_icon_edit = 2131821475;

        public static final int uik_icon_edit_light = 2131821476;

        public static final int uik_icon_emoji = 2131821477;

        public static final int uik_icon_emoji_add = 2131821478;

        public static final int uik_icon_emoji_fill = 2131821479;

        public static final int uik_icon_emoji_flash_fill = 2131821480;

        public static final int uik_icon_emoji_light = 2131821481;

        public static final int uik_icon_evaluate = 2131821482;

        public static final int uik_icon_evaluate_fill = 2131821483;

        public static final int uik_icon_exit = 2131821484;

        public static final int uik_icon_explore = 2131821485;

        public static final int uik_icon_explore_fill = 2131821486;

        public static final int uik_icon_expressman = 2131821487;

        public static final int uik_icon_favor = 2131821488;

        public static final int uik_icon_favor_fill = 2131821489;

        public static final int uik_icon_favor_fill_light = 2131821490;

        public static final int uik_icon_favor_light = 2131821491;

        public static final int uik_icon_female = 2131821492;

        public static final int uik_icon_file = 2131821493;

        public static final int uik_icon_filter = 2131821494;

        public static final int uik_icon_flash_light_close = 2131821495;

        public static final int uik_icon_flash_light_open = 2131821496;

        public static final int uik_icon_flashbuy = 2131821497;

        public static final int uik_icon_flashbuy_fill = 2131821498;

        public static final int uik_icon_focus = 2131821499;

        public static final int uik_icon_fold = 2131821500;

        public static final int uik_icon_footprint = 2131821501;

        public static final int uik_icon_form = 2131821502;

        public static final int uik_icon_form_favor_light = 2131821503;

        public static final int uik_icon_form_fill = 2131821504;

        public static final int uik_icon_form_fill_light = 2131821505;

        public static final int uik_icon_form_light = 2131821506;

        public static final int uik_icon_forward = 2131821507;

        public static final int uik_icon_forward_fill = 2131821508;

        public static final int uik_icon_friend = 2131821509;

        public static final int uik_icon_friend_add = 2131821510;

        public static final int uik_icon_friend_add_fill = 2131821511;

        public static final int uik_icon_friend_add_light = 2131821512;

        public static final int uik_icon_friend_famous = 2131821513;

        public static final int uik_icon_friend_favor = 2131821514;

        public static final int uik_icon_friend_fill = 2131821515;

        public static final int uik_icon_friend_light = 2131821516;

        public static final int uik_icon_friend_settings_light = 2131821517;

        public static final int uik_icon_full = 2131821518;

        public static final int uik_icon_furniture = 2131821519;

        public static final int uik_icon_game = 2131821520;

        public static final int uik_icon_global = 2131821521;

        public static final int uik_icon_global_light = 2131821522;

        public static final int uik_icon_goods = 2131821523;

        public static final int uik_icon_goods_favor = 2131821524;

        public static final int uik_icon_goods_favor_light = 2131821525;

        public static final int uik_icon_goods_fill = 2131821526;

        public static final int uik_icon_goods_hot_fill = 2131821527;

        public static final int uik_icon_goods_light = 2131821528;

        public static final int uik_icon_goods_new = 2131821529;

        public static final int uik_icon_goods_new_fill = 2131821530;

        public static final int uik_icon_goods_new_fill_light = 2131821531;

        public static final int uik_icon_goods_new_light = 2131821532;

        public static final int uik_icon_group = 2131821533;

        public static final int uik_icon_group_fill = 2131821534;

        public static final int uik_icon_group_fill_light = 2131821535;

        public static final int uik_icon_group_light = 2131821536;

        public static final int uik_icon_haodian = 2131821537;

        public static final int uik_icon_home = 2131821538;

        public static final int uik_icon_home_fill = 2131821539;

        public static final int uik_icon_home_fill_light = 2131821540;

        public static final int uik_icon_home_light = 2131821541;

        public static final int uik_icon_hot = 2131821542;

        public static final int uik_icon_hot_fill = 2131821543;

        public static final int uik_icon_hot_light = 2131821544;

        public static final int uik_icon_hua = 2131821545;

        public static final int uik_icon_info = 2131821546;

        public static final int uik_icon_info_fill = 2131821547;

        public static final int uik_icon_ju = 2131821548;

        public static final int uik_icon_juhuasuan = 2131821549;

        public static final int uik_icon_keyboard = 2131821550;

        public static final int uik_icon_keyboard_light = 2131821551;

        public static final int uik_icon_light = 2131821552;

        public static final int uik_icon_light_auto = 2131821553;

        public static final int uik_icon_light_fill = 2131821554;

        public static final int uik_icon_light_forbid = 2131821555;

        public static final int uik_icon_like = 2131821556;

        public static final int uik_icon_like_fill = 2131821557;

        public static final int uik_icon_link = 2131821558;

        public static final int uik_icon_list = 2131821559;

        public static final int uik_icon_living = 2131821560;

        public static final int uik_icon_loading = 2131821561;

        public static final int uik_icon_location = 2131821562;

        public static final int uik_icon_location_fill = 2131821563;

        public static final int uik_icon_location_light = 2131821564;

        public static final int uik_icon_lock = 2131821565;

        public static final int uik_icon_magic = 2131821566;

        public static final int uik_icon_mail = 2131821567;

        public static final int uik_icon_male = 2131821568;

        public static final int uik_icon_mall_fill_light = 2131821569;

        public static final int uik_icon_mall_light = 2131821570;

        public static final int uik_icon_mao = 2131821571;

        public static final int uik_icon_mark = 2131821572;

        public static final int uik_icon_mark_fill = 2131821573;

        public static final int uik_icon_medal = 2131821574;

        public static final int uik_icon_medal_fill = 2131821575;

        public static final int uik_icon_medal_fill_light = 2131821576;

        public static final int uik_icon_medal_light = 2131821577;

        public static final int uik_icon_message = 2131821578;

        public static final int uik_icon_message_fill = 2131821579;

        public static final int uik_icon_message_fill_light = 2131821580;

        public static final int uik_icon_message_light = 2131821581;

        public static final int uik_icon_mobile = 2131821582;

        public static final int uik_icon_mobile_fill = 2131821583;

        public static final int uik_icon_mobile_taobao = 2131821584;

        public static final int uik_icon_money_bag = 2131821585;

        public static final int uik_icon_money_bag_fill = 2131821586;

        public static final int uik_icon_more = 2131821587;

        public static final int uik_icon_more_android_light = 2131821588;

        public static final int uik_icon_more_light = 2131821589;

        public static final int uik_icon_move = 2131821590;

        public static final int uik_icon_music_fill = 2131821591;

        public static final int uik_icon_music_forbid_fill = 2131821592;

        public static final int uik_icon_my = 2131821593;

        public static final int uik_icon_my_fill = 2131821594;

        public static final int uik_icon_my_fill_light = 2131821595;

        public static final int uik_icon_my_light = 2131821596;

        public static final int uik_icon_new = 2131821597;

        public static final int uik_icon_new_fill = 2131821598;

        public static final int uik_icon_news = 2131821599;

        public static final int uik_icon_news_fill = 2131821600;

        public static final int uik_icon_news_fill_light = 2131821601;

        public static final int uik_icon_news_hot = 2131821602;

        public static final int uik_icon_news_hot_fill = 2131821603;

        public static final int uik_icon_news_hot_fill_light = 2131821604;

        public static final int uik_icon_news_hot_light = 2131821605;

        public static final int uik_icon_news_light = 2131821606;

        public static final int uik_icon_notice = 2131821607;

        public static final int uik_icon_notice_fill = 2131821608;

        public static final int uik_icon_notice_forbid_fill = 2131821609;

        public static final int uik_icon_notification = 2131821610;

        public static final int uik_icon_notification_fill = 2131821611;

        public static final int uik_icon_notification_forbid_fill = 2131821612;

        public static final int uik_icon_oppose_fill_light = 2131821613;

        public static final int uik_icon_oppose_light = 2131821614;

        public static final int uik_icon_order = 2131821615;

        public static final int uik_icon_paint = 2131821616;

        public static final int uik_icon_paint_fill = 2131821617;

        public static final int uik_icon_pay = 2131821618;

        public static final int uik_icon_people = 2131821619;

        public static final int uik_icon_people_fill = 2131821620;

        public static final int uik_icon_people_list = 2131821621;

        public static final int uik_icon_people_list_light = 2131821622;

        public static final int uik_icon_phone = 2131821623;

        public static final int uik_icon_phone_light = 2131821624;

        public static final int uik_icon_pic = 2131821625;

        public static final int uik_icon_pic_fill = 2131821626;

        public static final int uik_icon_pic_light = 2131821627;

        public static final int uik_icon_pick = 2131821628;

        public static final int uik_icon_play_fill = 2131821629;

        public static final int uik_icon_post = 2131821630;

        public static final int uik_icon_present = 2131821631;

        public static final int uik_icon_present_fill = 2131821632;

        public static final int uik_icon_profile = 2131821633;

        public static final int uik_icon_profile_fill = 2131821634;

        public static final int uik_icon_profile_light = 2131821635;

        public static final int uik_icon_pull_down = 2131821636;

        public static final int uik_icon_pull_left = 2131821637;

        public static final int uik_icon_pull_right = 2131821638;

        public static final int uik_icon_pull_up = 2131821639;

        public static final int uik_icon_punch = 2131821640;

        public static final int uik_icon_punch_light = 2131821641;

        public static final int uik_icon_qi = 2131821642;

        public static final int uik_icon_qiang = 2131821643;

        public static final int uik_icon_qr_code = 2131821644;

        public static final int uik_icon_qr_code_light = 2131821645;

        public static final int uik_icon_question = 2131821646;

        public static final int uik_icon_question_fill = 2131821647;

        public static final int uik_icon_radio = 2131821648;

        public static final int uik_icon_radio_box_fill = 2131821649;

        public static final int uik_icon_rank = 2131821650;

        public static final int uik_icon_rank_fill = 2131821651;

        public static final int uik_icon_read = 2131821652;

        public static final int uik_icon_recharge = 2131821653;

        public static final int uik_icon_recharge_fill = 2131821654;

        public static final int uik_icon_record = 2131821655;

        public static final int uik_icon_record_fill = 2131821656;

        public static final int uik_icon_record_light = 2131821657;

        public static final int uik_icon_redpacket = 2131821658;

        public static final int uik_icon_redpacket_fill = 2131821659;

        public static final int uik_icon_refresh = 2131821660;

        public static final int uik_icon_refresh_light = 2131821661;

        public static final int uik_icon_refund = 2131821662;

        public static final int uik_icon_remind = 2131821663;

        public static final int uik_icon_repair = 2131821664;

        public static final int uik_icon_repair_fill = 2131821665;

        public static final int uik_icon_repeal = 2131821666;

        public static final int uik_icon_return = 2131821667;

        public static final int uik_icon_reward = 2131821668;

        public static final int uik_icon_reward_fill = 2131821669;

        public static final int uik_icon_right = 2131821670;

        public static final int uik_icon_rob = 2131821671;

        public static final int uik_icon_rob_fill = 2131821672;

        public static final int uik_icon_round = 2131821673;

        public static final int uik_icon_round_add = 2131821674;

        public static final int uik_icon_round_add_fill = 2131821675;

        public static final int uik_icon_round_add_light = 2131821676;

        public static final int uik_icon_round_check = 2131821677;

        public static final int uik_icon_round_check_fill = 2131821678;

        public static final int uik_icon_round_close = 2131821679;

        public static final int uik_icon_round_close_fill = 2131821680;

        public static final int uik_icon_round_close_fill_light = 2131821681;

        public static final int uik_icon_round_close_light = 2131821682;

        public static final int uik_icon_round_comment_light = 2131821683;

        public static final int uik_icon_round_crown_fill = 2131821684;

        public static final int uik_icon_round_down = 2131821685;

        public static final int uik_icon_round_down_light = 2131821686;

        public static final int uik_icon_round_favor_fill = 2131821687;

        public static final int uik_icon_round_friend_fill = 2131821688;

        public static final int uik_icon_round_left_fill = 2131821689;

        public static final int uik_icon_round_light_fill = 2131821690;

        public static final int uik_icon_round_like_fill = 2131821691;

        public static final int uik_icon_round_link_fill = 2131821692;

        public static final int uik_icon_round_list_light = 2131821693;

        public static final int uik_icon_round_location_fill = 2131821694;

        public static final int uik_icon_round_menu_fill = 2131821695;

        public static final int uik_icon_round_pay = 2131821696;

        public static final int uik_icon_round_pay_fill = 2131821697;

        public static final int uik_icon_round_people_fill = 2131821698;

        public static final int uik_icon_round_rank_fill = 2131821699;

        public static final int uik_icon_round_record_fill = 2131821700;

        public static final int uik_icon_round_redpacket = 2131821701;

        public static final int uik_icon_round_redpacket_fill = 2131821702;

        public static final int uik_icon_round_right = 2131821703;

        public static final int uik_icon_round_right_fill = 2131821704;

        public static final int uik_icon_round_shop_fill = 2131821705;

        public static final int uik_icon_round_skin_fill = 2131821706;

        public static final int uik_icon_round_text_fill = 2131821707;

        public static final int uik_icon_round_ticket = 2131821708;

        public static final int uik_icon_round_ticket_fill = 2131821709;

        public static final int uik_icon_round_transfer = 2131821710;

        public static final int uik_icon_round_transfer_fill = 2131821711;

        public static final int uik_icon_safe = 2131821712;

        public static final int uik_icon_same = 2131821713;

        public static final int uik_icon_same_fill = 2131821714;

        public static final int uik_icon_scan = 2131821715;

        public static final int uik_icon_scan_light = 2131821716;

        public static final int uik_icon_search = 2131821717;

        public static final int uik_icon_search_light = 2131821718;

        public static final int uik_icon_search_list = 2131821719;

        public static final int uik_icon_search_list_light = 2131821720;

        public static final int uik_icon_selection = 2131821721;

        public static final int uik_icon_selection_fill = 2131821722;

        public static final int uik_icon_send = 2131821723;

        public static final int uik_icon_service = 2131821724;

        public static final int uik_icon_service_fill = 2131821725;

        public static final int uik_icon_service_light = 2131821726;

        public static final int uik_icon_settings = 2131821727;

        public static final int uik_icon_settings_light = 2131821728;

        public static final int uik_icon_shake = 2131821729;

        public static final int uik_icon_share = 2131821730;

        public static final int uik_icon_share_light = 2131821731;

        public static final int uik_icon_shop = 2131821732;

        public static final int uik_icon_shop_fill = 2131821733;

        public static final int uik_icon_shop_light = 2131821734;

        public static final int uik_icon_similar = 2131821735;

        public static final int uik_icon_skin = 2131821736;

        public static final int uik_icon_skin_fill = 2131821737;

        public static final int uik_icon_skin_light = 2131821738;

        public static final int uik_icon_sort = 2131821739;

        public static final int uik_icon_sort_light = 2131821740;

        public static final int uik_icon_sound = 2131821741;

        public static final int uik_icon_sound_light = 2131821742;

        public static final int uik_icon_sponsor = 2131821743;

        public static final int uik_icon_sponsor_fill = 2131821744;

        public static final int uik_icon_sports = 2131821745;

        public static final int uik_icon_square = 2131821746;

        public static final int uik_icon_square_check = 2131821747;

        public static final int uik_icon_square_check_fill = 2131821748;

        public static final int uik_icon_stop = 2131821749;

        public static final int uik_icon_suan = 2131821750;

        public static final int uik_icon_subscription = 2131821751;

        public static final int uik_icon_subscription_light = 2131821752;

        public static final int uik_icon_subtitle_block_light = 2131821753;

        public static final int uik_icon_subtitle_unblock_light = 2131821754;

        public static final int uik_icon_tag = 2131821755;

        public static final int uik_icon_tag_fill = 2131821756;

        public static final int uik_icon_tao = 2131821757;

        public static final int uik_icon_taoqianggou = 2131821758;

        public static final int uik_icon_taoxiaopu = 2131821759;

        public static final int uik_icon_taxi = 2131821760;

        public static final int uik_icon_text = 2131821761;

        public static final int uik_icon_tian = 2131821762;

        public static final int uik_icon_tianmao = 2131821763;

        public static final int uik_icon_ticket = 2131821764;

        public static final int uik_icon_ticket_fill = 2131821765;

        public static final int uik_icon_ticket_money_fill = 2131821766;

        public static final int uik_icon_time = 2131821767;

        public static final int uik_icon_time_fill = 2131821768;

        public static final int uik_icon_tmall = 2131821769;

        public static final int uik_icon_top = 2131821770;

        public static final int uik_icon_triangle_down_fill = 2131821771;

        public static final int uik_icon_triangle_up_fill = 2131821772;

        public static final int uik_icon_unfold = 2131821773;

        public static final int uik_icon_unlock = 2131821774;

        public static final int uik_icon_up_block = 2131821775;

        public static final int uik_icon_upload = 2131821776;

        public static final int uik_icon_upstage = 2131821777;

        public static final int uik_icon_upstage_fill = 2131821778;

        public static final int uik_icon_usefull = 2131821779;

        public static final int uik_icon_usefull_fill = 2131821780;

        public static final int uik_icon_video = 2131821781;

        public static final int uik_icon_video_fill = 2131821782;

        public static final int uik_icon_video_fill_light = 2131821783;

        public static final int uik_icon_video_light = 2131821784;

        public static final int uik_icon_vip = 2131821785;

        public static final int uik_icon_vip_card = 2131821786;

        public static final int uik_icon_vip_code_light = 2131821787;

        public static final int uik_icon_voice = 2131821788;

        public static final int uik_icon_voice_fill = 2131821789;

        public static final int uik_icon_voice_light = 2131821790;

        public static final int uik_icon_wang = 2131821791;

        public static final int uik_icon_wang_fill = 2131821792;

        public static final int uik_icon_wang_light = 2131821793;

        public static final int uik_icon_warn = 2131821794;

        public static final int uik_icon_warn_fill = 2131821795;

        public static final int uik_icon_warn_light = 2131821796;

        public static final int uik_icon_we = 2131821797;

        public static final int uik_icon_we_block = 2131821798;

        public static final int uik_icon_we_fill = 2131821799;

        public static final int uik_icon_we_fill_light = 2131821800;

        public static final int uik_icon_we_light = 2131821801;

        public static final int uik_icon_we_unblock = 2131821802;

        public static final int uik_icon_weibo = 2131821803;

        public static final int uik_icon_wifi = 2131821804;

        public static final int uik_icon_write = 2131821805;

        public static final int uik_icon_write_fill = 2131821806;

        public static final int uik_icon_xiami = 2131821807;

        public static final int uik_icon_xiami_forbid = 2131821808;

        public static final int uik_icon_xiaoheiqun = 2131821809;

        public static final int uik_icon_ye = 2131821810;
    }
}
