package com.live.chat;

/**
 * Class containing all the resources
 */
public final class R {

    /**
     * Contains all the color entries
     */
    public static final class color {
        public static final int black = 2131099681;
        public static final int color1 = 2131099698;
        public static final int color10 = 2131099699;
        public static final int color11 = 2131099700;
        public static final int color2 = 2131099701;
        public static final int color3 = 2131099702;
        public static final int color4 = 2131099703;
        public static final int color5 = 2131099704;
        public static final int white = 2131100363;


        private color(){}

    }

    /**
     * Contains all the dimension value entries
     */
    public static final class dimen {
        public static final int fab_margin = 2131165382;


        private dimen(){}

    }

    /**
     * Contains all the drawable entries
     */
    public static final class drawable {
        public static final int bg2 = 2131230842;
        public static final int bg_1 = 2131230843;
        public static final int bg_11 = 2131230844;
        public static final int bg_12 = 2131230845;
        public static final int bg_13 = 2131230846;
        public static final int bg_14 = 2131230847;
        public static final int bg_15 = 2131230848;
        public static final int bg_16 = 2131230849;
        public static final int bg_17 = 2131230850;
        public static final int bg_18 = 2131230851;
        public static final int bg_19 = 2131230852;
        public static final int bg_2 = 2131230853;
        public static final int bg_20 = 2131230854;
        public static final int bg_21 = 2131230855;
        public static final int bg_22 = 2131230856;
        public static final int bg_23 = 2131230857;
        public static final int bg_24 = 2131230858;
        public static final int bg_25 = 2131230859;
        public static final int bg_26 = 2131230860;
        public static final int bg_27 = 2131230861;
        public static final int bg_28 = 2131230862;
        public static final int bg_29 = 2131230863;
        public static final int bg_3 = 2131230864;
        public static final int bg_30 = 2131230865;
        public static final int bg_31 = 2131230866;
        public static final int bg_32 = 2131230867;
        public static final int bg_33 = 2131230868;
        public static final int bg_34 = 2131230869;
        public static final int bg_35 = 2131230870;
        public static final int bg_36 = 2131230871;
        public static final int bg_37 = 2131230872;
        public static final int bg_38 = 2131230873;
        public static final int bg_39 = 2131230874;
        public static final int bg_40 = 2131230875;
        public static final int bg_41 = 2131230876;
        public static final int bg_42 = 2131230877;
        public static final int bg_43 = 2131230878;
        public static final int bg_44 = 2131230879;
        public static final int bg_45 = 2131230880;
        public static final int bg_46 = 2131230881;
        public static final int bg_47 = 2131230882;
        public static final int bg_48 = 2131230883;
        public static final int bg_49 = 2131230884;
        public static final int bg_50 = 2131230885;
        public static final int bg_51 = 2131230886;
        public static final int bg_52 = 2131230887;
        public static final int bg_53 = 2131230888;
        public static final int bg_54 = 2131230889;
        public static final int bg_55 = 2131230890;
        public static final int bg_56 = 2131230891;
        public static final int bg_57 = 2131230892;
        public static final int bg_58 = 2131230893;
        public static final int bg_59 = 2131230894;
        public static final int bg_60 = 2131230895;
        public static final int bg_61 = 2131230896;
        public static final int bg_62 = 2131230897;
        public static final int bg_63 = 2131230898;
        public static final int bg_64 = 2131230899;
        public static final int bg_65 = 2131230900;
        public static final int bg_66 = 2131230901;
        public static final int bg_67 = 2131230902;
        public static final int bg_68 = 2131230903;
        public static final int bg_69 = 2131230904;
        public static final int bg_70 = 2131230905;
        public static final int bg_71 = 2131230906;
        public static final int bg_72 = 2131230907;
        public static final int bg_73 = 2131230908;
        public static final int bg_74 = 2131230909;
        public static final int bg_75 = 2131230910;
        public static final int bg_76 = 2131230911;
        public static final int bg_77 = 2131230912;
        public static final int bg_78 = 2131230913;
        public static final int bg_79 = 2131230914;
        public static final int bg_80 = 2131230915;
        public static final int bg_81 = 2131230916;
        public static final int bg_82 = 2131230917;
        public static final int bg_83 = 2131230918;
        public static final int bg_84 = 2131230919;
        public static final int bg_85 = 2131230920;
        public static final int bg_86 = 2131230921;
        public static final int bg_87 = 2131230922;
        public static final int bg_88 = 2131230923;
        public static final int bg_89 = 2131230924;
        public static final int bg_90 = 2131230925;
        public static final int bg_91 = 2131230926;
        public static final int bg_92 = 2131230927;
        public static final int bg_93 = 2131230928;
        public static final int bg_94 = 2131230929;
        public static final int bg_95 = 2131230930;
        public static final int bg_96 = 2131230931;
        public static final int bg_97 = 2131230932;
        public static final int bg_98 = 2131230933;
        public static final int bg_99 = 2131230934;
        public static final int bg_main = 2131230935;
        public static final int ic1 = 2131231322;
        public static final int ic10 = 2131231323;
        public static final int ic11 = 2131231324;
        public static final int ic12 = 2131231325;
        public static final int ic13 = 2131231326;
        public static final int ic14 = 2131231327;
        public static final int ic15 = 2131231328;
        public static final int ic16 = 2131231329;
        public static final int ic17 = 2131231330;
        public static final int ic18 = 2131231331;
        public static final int ic19 = 2131231332;
        public static final int ic1_s = 2131231333;
        public static final int ic2 = 2131231334;
        public static final int ic20 = 2131231335;
        public static final int ic21 = 2131231336;
        public static final int ic22 = 2131231337;
        public static final int ic23 = 2131231338;
        public static final int ic24 = 2131231339;
        public static final int ic25 = 2131231340;
        public static final int ic26 = 2131231341;
        public static final int ic27 = 2131231342;
        public static final int ic27_s = 2131231343;
        public static final int ic28 = 2131231344;
        public static final int ic29 = 2131231345;
        public static final int ic2_s = 2131231346;
        public static final int ic3 = 2131231347;
        public static final int ic30 = 2131231348;
        public static final int ic32 = 2131231349;
        public static final int ic34 = 2131231350;
        public static final int ic35 = 2131231351;
        public static final int ic36 = 2131231352;
        public static final int ic37 = 2131231353;
        public static final int ic38 = 2131231354;
        public static final int ic39 = 2131231355;
        public static final int ic4 = 2131231356;
        public static final int ic40 = 2131231357;
        public static final int ic41 = 2131231358;
        public static final int ic42 = 2131231359;
        public static final int ic43 = 2131231360;
        public static final int ic44 = 2131231361;
        public static final int ic45 = 2131231362;
        public static final int ic46 = 2131231363;
        public static final int ic47 = 2131231364;
        public static final int ic48 = 2131231365;
        public static final int ic49 = 2131231366;
        public static final int ic5 = 2131231367;
        public static final int ic50 = 2131231368;
        public static final int ic51 = 2131231369;
        public static final int ic52 = 2131231370;
        public static final int ic53 = 2131231371;
        public static final int ic54 = 2131231372;
        public static final int ic55 = 2131231373;
        public static final int ic56 = 2131231374;
        public static final int ic57 = 2131231375;
        public static final int ic58 = 2131231376;
        public static final int ic59 = 2131231377;
        public static final int ic6 = 2131231378;
        public static final int ic60 = 2131231379;
        public static final int ic61 = 2131231380;
        public static final int ic62 = 2131231381;
        public static final int ic63 = 2131231382;
        public static final int ic64 = 2131231383;
        public static final int ic65 = 2131231384;
        public static final int ic65_s = 2131231385;
        public static final int ic66 = 2131231386;
        public static final int ic67 = 2131231387;
        public static final int ic68 = 2131231388;
        public static final int ic68_s = 2131231389;
        public static final int ic69 = 2131231390;
        public static final int ic7 = 2131231391;
        public static final int ic70 = 2131231392;
        public static final int ic71 = 2131231393;
        public static final int ic72 = 2131231394;
        public static final int ic73 = 2131231395;
        public static final int ic74 = 2131231396;
        public static final int ic75 = 2131231397;
        public static final int ic76 = 2131231398;
        public static final int ic77 = 2131231399;
        public static final int ic78 = 2131231400;
        public static final int ic79 = 2131231401;
        public static final int ic8 = 2131231402;
        public static final int ic80 = 2131231403;
        public static final int ic81 = 2131231404;
        public static final int ic82 = 2131231405;
        public static final int ic83 = 2131231406;
        public static final int ic84 = 2131231407;
        public static final int ic85 = 2131231408;
        public static final int ic86 = 2131231409;
        public static final int ic87 = 2131231410;
        public static final int ic88 = 2131231411;
        public static final int ic89 = 2131231412;
        public static final int ic9 = 2131231413;
        public static final int ic90 = 2131231414;
        public static final int ic91 = 2131231415;
        public static final int ic92 = 2131231416;
        public static final int ic93 = 2131231417;
        public static final int ic94 = 2131231418;
        public static final int ic95 = 2131231419;
        public static final int ic96 = 2131231420;
        public static final int ic97 = 2131231421;
        public static final int ic_launcher_background = 2131231428;
        public static final int ic_launcher_foreground = 2131231429;
        public static final int ic_login_logo = 2131231430;
        public static final int ic_login_name = 2131231431;


        private drawable(){}

    }

    /**
     * Contains all the id entries
     */
    public static final class id {
        public static final int action_settings = 2131361933;
        public static final int card1 = 2131361981;
        public static final int card2 = 2131361982;
        public static final int card3 = 2131361983;
        public static final int cb1 = 2131361986;
        public static final int ccp = 2131361987;
        public static final int cly1 = 2131362005;
        public static final int content_fl = 2131362026;
        public static final int csl1 = 2131362036;
        public static final int et1 = 2131362085;
        public static final int et3 = 2131362086;
        public static final int et4 = 2131362087;
        public static final int et5 = 2131362088;
        public static final int et6 = 2131362089;
        public static final int fl = 2131362158;
        public static final int fl1 = 2131362159;
        public static final int fl11 = 2131362160;
        public static final int fl11iv1 = 2131362161;
        public static final int fl2 = 2131362162;
        public static final int fl3 = 2131362163;
        public static final int fl4 = 2131362164;
        public static final int fl6 = 2131362165;
        public static final int iv0 = 2131362214;
        public static final int iv1 = 2131362215;
        public static final int iv10 = 2131362216;
        public static final int iv11 = 2131362217;
        public static final int iv111 = 2131362218;
        public static final int iv12 = 2131362219;
        public static final int iv121 = 2131362220;
        public static final int iv13 = 2131362221;
        public static final int iv14 = 2131362222;
        public static final int iv15 = 2131362223;
        public static final int iv16 = 2131362224;
        public static final int iv17 = 2131362225;
        public static final int iv18 = 2131362226;
        public static final int iv19 = 2131362227;
        public static final int iv2 = 2131362228;
        public static final int iv20 = 2131362229;
        public static final int iv21 = 2131362230;
        public static final int iv22 = 2131362231;
        public static final int iv3 = 2131362232;
        public static final int iv4 = 2131362233;
        public static final int iv5 = 2131362234;
        public static final int iv6 = 2131362235;
        public static final int iv7 = 2131362236;
        public static final int iv8 = 2131362237;
        public static final int iv9 = 2131362238;
        public static final int iv_1 = 2131362239;
        public static final int iv_name = 2131362240;
        public static final int list = 2131362258;
        public static final int list1 = 2131362259;
        public static final int list2 = 2131362260;
        public static final int list3 = 2131362261;
        public static final int ll = 2131362264;
        public static final int ll1 = 2131362265;
        public static final int ll10 = 2131362266;
        public static final int ll11 = 2131362267;
        public static final int ll12 = 2131362268;
        public static final int ll2 = 2131362269;
        public static final int ll3 = 2131362270;
        public static final int ll6 = 2131362271;
        public static final int pb = 2131362379;
        public static final int refresh1 = 2131362394;
        public static final int rl1 = 2131362400;
        public static final int rl11 = 2131362401;
        public static final int rl111 = 2131362402;
        public static final int rl1iv1 = 2131362403;
        public static final int rl1tv1 = 2131362404;
        public static final int rl2 = 2131362405;
        public static final int rl2iv1 = 2131362406;
        public static final int rl2tv1 = 2131362407;
        public static final int rl3 = 2131362408;
        public static final int tv1 = 2131362563;
        public static final int tv11 = 2131362564;
        public static final int tv111 = 2131362565;
        public static final int tv12 = 2131362566;
        public static final int tv121 = 2131362567;
        public static final int tv2 = 2131362568;
        public static final int tv20 = 2131362569;
        public static final int tv21 = 2131362570;
        public static final int tv211 = 2131362571;
        public static final int tv3 = 2131362572;
        public static final int tv31 = 2131362573;
        public static final int tv4 = 2131362574;
        public static final int tv41 = 2131362575;
        public static final int tv5 = 2131362576;
        public static final int tv6 = 2131362577;
        public static final int tv61 = 2131362578;
        public static final int tv7 = 2131362579;
        public static final int tv8 = 2131362580;
        public static final int video1 = 2131362591;
        public static final int vp1 = 2131362602;
        public static final int wb = 2131362603;
        public static final int wvView = 2131362618;


        private id(){}

    }

    /**
     * Contains all the layout entries
     */
    public static final class layout {
        public static final int activity_fg = 2131558428;
        public static final int activity_main = 2131558429;
        public static final int dialog1 = 2131558453;
        public static final int dialog10 = 2131558454;
        public static final int dialog11 = 2131558455;
        public static final int dialog12 = 2131558456;
        public static final int dialog13 = 2131558457;
        public static final int dialog14 = 2131558458;
        public static final int dialog15 = 2131558459;
        public static final int dialog16 = 2131558460;
        public static final int dialog2 = 2131558461;
        public static final int dialog3 = 2131558462;
        public static final int dialog4 = 2131558463;
        public static final int dialog5 = 2131558464;
        public static final int dialog6 = 2131558465;
        public static final int dialog7 = 2131558466;
        public static final int dialog8 = 2131558467;
        public static final int dialog9 = 2131558468;
        public static final int fragment_1 = 2131558481;
        public static final int fragment_11 = 2131558482;
        public static final int fragment_12 = 2131558483;
        public static final int fragment_13 = 2131558484;
        public static final int fragment_14 = 2131558485;
        public static final int fragment_15 = 2131558486;
        public static final int fragment_16 = 2131558487;
        public static final int fragment_17 = 2131558488;
        public static final int fragment_18 = 2131558489;
        public static final int fragment_19 = 2131558490;
        public static final int fragment_2 = 2131558491;
        public static final int fragment_20 = 2131558492;
        public static final int fragment_21 = 2131558493;
        public static final int fragment_22 = 2131558494;
        public static final int fragment_23 = 2131558495;
        public static final int fragment_24 = 2131558496;
        public static final int fragment_25 = 2131558497;
        public static final int fragment_26 = 2131558498;
        public static final int fragment_27 = 2131558499;
        public static final int fragment_28 = 2131558500;
        public static final int fragment_29 = 2131558501;
        public static final int fragment_first = 2131558502;
        public static final int fragment_login = 2131558503;
        public static final int item1 = 2131558504;
        public static final int item10 = 2131558505;
        public static final int item11 = 2131558506;
        public static final int item12 = 2131558507;
        public static final int item13 = 2131558508;
        public static final int item14 = 2131558509;
        public static final int item15 = 2131558510;
        public static final int item16 = 2131558511;
        public static final int item17 = 2131558512;
        public static final int item18 = 2131558513;
        public static final int item19 = 2131558514;
        public static final int item2 = 2131558515;
        public static final int item20 = 2131558516;
        public static final int item21 = 2131558517;
        public static final int item22 = 2131558518;
        public static final int item23 = 2131558519;
        public static final int item24 = 2131558520;
        public static final int item25 = 2131558521;
        public static final int item26 = 2131558522;
        public static final int item27 = 2131558523;
        public static final int item28 = 2131558524;
        public static final int item29 = 2131558525;
        public static final int item3 = 2131558526;
        public static final int item30 = 2131558527;
        public static final int item31 = 2131558528;
        public static final int item32 = 2131558529;
        public static final int item33 = 2131558530;
        public static final int item34 = 2131558531;
        public static final int item35 = 2131558532;
        public static final int item36 = 2131558533;
        public static final int item4 = 2131558534;
        public static final int item5 = 2131558535;
        public static final int item6 = 2131558536;
        public static final int item7 = 2131558537;
        public static final int item8 = 2131558538;
        public static final int item9 = 2131558539;


        private layout(){}

    }

    /**
     * Contains all the menu entries
     */
    public static final class menu {
        public static final int menu_main = 2131689472;


        private menu(){}

    }

    /**
     * Contains all the mipmap entries
     */
    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_foreground = 2131755009;
        public static final int ic_launcher_round = 2131755010;


        private mipmap(){}

    }

    /**
     * Contains all the raw file entries
     */
    public static final class raw {
        public static final int ring = 2131886128;


        private raw(){}

    }

    /**
     * Contains all the String value entries
     */
    public static final class string {
        public static final int action_settings = 2131951643;
        public static final int app_name = 2131951645;
        public static final int default_web_client_id = 2131951699;
        public static final int facebook_app_id = 2131951759;
        public static final int facebook_client_token = 2131951760;
        public static final int fb_login_protocol_scheme = 2131951761;
        public static final int first_fragment_label = 2131951762;
        public static final int gcm_defaultSenderId = 2131951763;
        public static final int google_api_key = 2131951764;
        public static final int google_app_id = 2131951765;
        public static final int google_crash_reporting_api_key = 2131951766;
        public static final int google_storage_bucket = 2131951767;
        public static final int hello_first_fragment = 2131951768;
        public static final int hello_second_fragment = 2131951769;
        public static final int next = 2131951871;
        public static final int previous = 2131951878;
        public static final int project_id = 2131951879;
        public static final int second_fragment_label = 2131951885;
        public static final int string100 = 2131951890;
        public static final int string101 = 2131951891;
        public static final int string102 = 2131951892;
        public static final int string103 = 2131951893;
        public static final int string104 = 2131951894;
        public static final int string105 = 2131951895;
        public static final int string106 = 2131951896;
        public static final int string107 = 2131951897;
        public static final int string108 = 2131951898;
        public static final int string109 = 2131951899;
        public static final int string11 = 2131951900;
        public static final int string110 = 2131951901;
        public static final int string111 = 2131951902;
        public static final int string112 = 2131951903;
        public static final int string113 = 2131951904;
        public static final int string114 = 2131951905;
        public static final int string115 = 2131951906;
        public static final int string116 = 2131951907;
        public static final int string117 = 2131951908;
        public static final int string118 = 2131951909;
        public static final int string119 = 2131951910;
        public static final int string12 = 2131951911;
        public static final int string120 = 2131951912;
        public static final int string121 = 2131951913;
        public static final int string122 = 2131951914;
        public static final int string123 = 2131951915;
        public static final int string124 = 2131951916;
        public static final int string125 = 2131951917;
        public static final int string126 = 2131951918;
        public static final int string127 = 2131951919;
        public static final int string128 = 2131951920;
        public static final int string13 = 2131951921;
        public static final int string134 = 2131951922;
        public static final int string135 = 2131951923;
        public static final int string136 = 2131951924;
        public static final int string137 = 2131951925;
        public static final int string138 = 2131951926;
        public static final int string139 = 2131951927;
        public static final int string14 = 2131951928;
        public static final int string140 = 2131951929;
        public static final int string141 = 2131951930;
        public static final int string142 = 2131951931;
        public static final int string143 = 2131951932;
        public static final int string144 = 2131951933;
        public static final int string145 = 2131951934;
        public static final int string146 = 2131951935;
        public static final int string147 = 2131951936;
        public static final int string148 = 2131951937;
        public static final int string149 = 2131951938;
        public static final int string15 = 2131951939;
        public static final int string150 = 2131951940;
        public static final int string151 = 2131951941;
        public static final int string152 = 2131951942;
        public static final int string153 = 2131951943;
        public static final int string154 = 2131951944;
        public static final int string155 = 2131951945;
        public static final int string156 = 2131951946;
        public static final int string157 = 2131951947;
        public static final int string16 = 2131951948;
        public static final int string17 = 2131951949;
        public static final int string18 = 2131951950;
        public static final int string19 = 2131951951;
        public static final int string20 = 2131951952;
        public static final int string21 = 2131951953;
        public static final int string22 = 2131951954;
        public static final int string23 = 2131951955;
        public static final int string24 = 2131951956;
        public static final int string25 = 2131951957;
        public static final int string26 = 2131951958;
        public static final int string27 = 2131951959;
        public static final int string28 = 2131951960;
        public static final int string29 = 2131951961;
        public static final int string3 = 2131951962;
        public static final int string30 = 2131951963;
        public static final int string31 = 2131951964;
        public static final int string32 = 2131951965;
        public static final int string33 = 2131951966;
        public static final int string34 = 2131951967;
        public static final int string35 = 2131951968;
        public static final int string36 = 2131951969;
        public static final int string37 = 2131951970;
        public static final int string38 = 2131951971;
        public static final int string39 = 2131951972;
        public static final int string40 = 2131951973;
        public static final int string41 = 2131951974;
        public static final int string42 = 2131951975;
        public static final int string43 = 2131951976;
        public static final int string44 = 2131951977;
        public static final int string45 = 2131951978;
        public static final int string46 = 2131951979;
        public static final int string47 = 2131951980;
        public static final int string48 = 2131951981;
        public static final int string49 = 2131951982;
        public static final int string50 = 2131951983;
        public static final int string51 = 2131951984;
        public static final int string52 = 2131951985;
        public static final int string53 = 2131951986;
        public static final int string54 = 2131951987;
        public static final int string55 = 2131951988;
        public static final int string56 = 2131951989;
        public static final int string57 = 2131951990;
        public static final int string58 = 2131951991;
        public static final int string59 = 2131951992;
        public static final int string60 = 2131951993;
        public static final int string61 = 2131951994;
        public static final int string62 = 2131951995;
        public static final int string63 = 2131951996;
        public static final int string64 = 2131951997;
        public static final int string65 = 2131951998;
        public static final int string66 = 2131951999;
        public static final int string67 = 2131952000;
        public static final int string68 = 2131952001;
        public static final int string69 = 2131952002;
        public static final int string70 = 2131952003;
        public static final int string71 = 2131952004;
        public static final int string72 = 2131952005;
        public static final int string73 = 2131952006;
        public static final int string74 = 2131952007;
        public static final int string75 = 2131952008;
        public static final int string76 = 2131952009;
        public static final int string77 = 2131952010;
        public static final int string78 = 2131952011;
        public static final int string79 = 2131952012;
        public static final int string80 = 2131952013;
        public static final int string81 = 2131952014;
        public static final int string82 = 2131952015;
        public static final int string83 = 2131952016;
        public static final int string84 = 2131952017;
        public static final int string85 = 2131952018;
        public static final int string86 = 2131952019;
        public static final int string87 = 2131952020;
        public static final int string_1 = 2131952021;
        public static final int title1 = 2131952022;
        public static final int title2 = 2131952023;


        private string(){}

    }

    /**
     * Contains all the style entries
     */
    public static final class style {
        public static final int ActivityTranslucent = 2132017152;
        public static final int BtsDialog = 2132017434;
        public static final int BtsDialogStyle = 2132017435;
        public static final int Theme_App = 2132017714;
        public static final int Theme_App_NoActionBar = 2132017715;


        private style(){}

    }

    /**
     * Contains all the xml file entries
     */
    public static final class xml {
        public static final int backup_rules = 2132148224;
        public static final int data_extraction_rules = 2132148226;


        private xml(){}

    }

}
