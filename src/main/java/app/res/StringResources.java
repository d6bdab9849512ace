/*
 * Holds a table of named int identifiers, one public static field per entry, and each field is set
 * to a fixed literal when the class is initialised. Callers read the fields by name. The class
 * declares no methods, so it serves only as a namespace. Values rise strictly from the top of the
 * list to the bottom, with uneven steps between neighbours, so no two fields share a value and
 * each value leads back to exactly one name. No field is final, so none is a compile-time
 * constant: each read fetches the current run-time value, and any code can reassign a field.
 */
package app.res;

/**
 * The class is abstract but has no abstract members, so it cannot be created with new, yet it
 * needs no subclass, because every field is static and is reached as StringResources.name. The
 * fields are not constant variables, so they cannot serve as case labels in a switch statement,
 * and javac does not inline them into other classes; matching a value against them takes if-style
 * comparisons.
 */
public abstract class StringResources {
    /**
     * Fields follow plain character order of their names, with capitalised names before lower-case
     * ones, and values climb in that same order: After1 holds 2131886080 and After2 holds the next
     * value, 2131886081.
     */
    public static int After1 = 2131886080;
    public static int After2 = 2131886081;
    public static int AfterDelete = 2131886082;
    public static int Boring = 2131886083;
    public static int Claim = 2131886084;
    public static int Completed = 2131886085;
    /**
     * Values are not dense: Completed holds 2131886085 and this field holds 2131886087, so no
     * value can be worked out as the first value plus a position in the list; each one has to be
     * read by name.
     */
    public static int Getgoldcoinsbysigningin = 2131886087;
    public static int HasSignInTody = 2131886088;
    public static int HelpUsImprove = 2131886089;
    public static int IfYouContinue = 2131886090;
    public static int Linked = 2131886091;
    public static int List = 2131886092;
    public static int MakeSureToClearAll = 2131886093;
    public static int NoEpisodesHere = 2131886094;
    public static int NoPermission = 2131886095;
    public static int Note = 2131886096;
    public static int OK = 2131886097;
    public static int Or = 2131886098;
    public static int PersonalReasons = 2131886099;
    public static int PleaseRead = 2131886100;
    public static int RecentSearches = 2131886101;
    public static int RechargeCoins = 2131886102;
    public static int RemindMeLater = 2131886103;
    public static int Requestdeletion = 2131886104;
    public static int RewardCoins = 2131886105;
    public static int RewardForNewUsers = 2131886106;
    public static int RewardGoldCoins = 2131886107;
    public static int RewardRules = 2131886108;
    public static int Rules = 2131886109;
    public static int SignInCheck = 2131886110;
    public static int Signed = 2131886111;
    public static int Subscribe = 2131886112;
    public static int Subscribetounlock = 2131886113;
    /**
     * Names are compared character by character, and 'b' sorts before 'p', so Subscribetounlock
     * (2131886113) comes just before SubscriptionHasxpired (2131886114).
     */
    public static int SubscriptionHasxpired = 2131886114;
    public static int Success = 2131886115;
    public static int Thankyouforusing = 2131886116;
    public static int Thecheckinissuccessful = 2131886117;
    /**
     * ThisEpisode is a separate field from this_episode further down (2131886118 versus
     * 2131886740); names that match apart from case or underscores still hold different values.
     */
    public static int ThisEpisode = 2131886118;
    public static int ToFinish = 2131886119;
    public static int TooMuchBugs = 2131886120;
    public static int TrendingSearches = 2131886121;
    public static int Unlink = 2131886122;
    public static int UserRewards = 2131886123;
    public static int VIPMembership = 2131886124;
    public static int WatchADstoUnlock = 2131886125;
    public static int Watchadstoearn25bonus = 2131886126;
    public static int Watchallepisodesfor = 2131886127;
    public static int WeAreTrying = 2131886128;
    public static int WouldYouLike = 2131886129;
    /**
     * The step from WouldYouLike at 2131886129 to aboutBuild at 2131886157 is 28, where the
     * capitalised names end and the lower-case run begins; the rising value order continues
     * unbroken across it.
     */
    public static int aboutBuild = 2131886157;
    public static int aboutCSDN = 2131886158;
    public static int aboutCopyright = 2131886159;
    public static int aboutGithub = 2131886160;
    public static int aboutSupport = 2131886161;
    public static int aboutTitle = 2131886162;
    public static int aboutVersion = 2131886163;
    public static int about_us = 2131886164;
    public static int account = 2131886165;
    /**
     * Digits sort before the underscore, so account (2131886165), account1, account2 and
     * account_detail (2131886168) run in that order; the digit is simply part of a separate
     * field's name.
     */
    public static int account1 = 2131886166;
    public static int account2 = 2131886167;
    public static int account_detail = 2131886168;
    /**
     * syleRia breaks the name order, sitting between account_detail and ad_free, yet its value
     * 2131886169 lies between theirs (2131886168 and 2131886170), so the rising value order holds
     * even where name order does not.
     */
    public static int syleRia = 2131886169;
    public static int ad_free = 2131886170;
    public static int agree = 2131886171;
    public static int all_dramas_free = 2131886172;
    public static int already_has_higher_pass = 2131886173;
    public static int already_purchased = 2131886174;
    public static int and = 2131886175;
    public static int appName = 2131886179;
    public static int appleLogin = 2131886181;
    public static int areYouSure = 2131886194;
    public static int autoUnlockNext = 2131886195;
    public static int auto_renew_cancel_anytime = 2131886196;
    public static int auto_unlock_list = 2131886197;
    public static int balance = 2131886198;
    public static int balanceHistory = 2131886199;
    public static int becomeDue = 2131886200;
    public static int bonus = 2131886201;
    public static int bonus2 = 2131886202;
    public static int bonus3 = 2131886203;
    public static int bonus_history = 2131886204;
    public static int cancel = 2131886217;
    public static int card_pay = 2131886218;
    public static int clearAll = 2131886222;
    public static int clearCache = 2131886223;
    public static int clearSuccess = 2131886224;
    public static int coins = 2131886228;
    public static int collectQuit = 2131886229;
    public static int collectSuccess = 2131886230;
    public static int collectTitle = 2131886231;
    /**
     * These two fields hold the consecutive values 2131886232 and 2131886233, and confirm after
     * them jumps by 48 to 2131886281.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886232;
    public static int com_google_firebase_crashlytics_version_control_info = 2131886233;
    public static int confirm = 2131886281;
    public static int confirm_pay_done = 2131886282;
    /**
     * conins and coins (2131886228) are separate fields; using one in place of the other reads a
     * different identifier.
     */
    public static int conins = 2131886283;
    public static int continueWatching = 2131886284;
    public static int copySuccess = 2131886286;
    public static int copyright = 2131886288;
    public static int copyrightAttributes = 2131886289;
    public static int copyrightAttributesReords = 2131886290;
    public static int daily_bonus_collected = 2131886291;
    public static int days = 2131886292;
    public static int daysVIPonlycosts = 2131886293;
    public static int daysforfree = 2131886294;
    public static int deductingBonusfirstwhenunlock = 2131886295;
    public static int default_web_client_id = 2131886298;
    public static int deleteAccount = 2131886299;
    public static int detail = 2131886300;
    public static int disagree = 2131886302;
    public static int earn_rewards = 2131886304;
    public static int enter = 2131886305;
    /**
     * episode and episodes hold the adjacent values 2131886306 and 2131886307, so a slip between
     * them still yields a value present in this table, just a different one.
     */
    public static int episode = 2131886306;
    public static int episodes = 2131886307;
    public static int eps_for_free = 2131886308;
    public static int exit = 2131886311;
    public static int expiredTime = 2131886322;
    public static int extraRewardCoins = 2131886324;
    public static int facebookLogin = 2131886327;
    public static int facebook_ads_app_id = 2131886328;
    public static int facebook_app_id = 2131886329;
    public static int facebook_client_token = 2131886330;
    public static int feedbackConnectHint = 2131886335;
    public static int feedbackConnectQQ = 2131886336;
    public static int feedbackContact = 2131886337;
    public static int feedbackContent = 2131886338;
    public static int feedbackHint = 2131886339;
    public static int feedbackOptional = 2131886340;
    public static int feedbackSubmit = 2131886341;
    public static int feedbackSuccess = 2131886342;
    public static int feedbackTitleStar = 2131886343;
    public static int feedbackToast = 2131886344;
    public static int feedbackUploadPhoto = 2131886345;
    public static int first = 2131886346;
    public static int first_week = 2131886347;
    public static int forYou = 2131886348;
    public static int free_day_watch = 2131886349;
    public static int free_watch_month = 2131886350;
    public static int free_watch_one_month = 2131886351;
    public static int free_watch_one_week = 2131886352;
    public static int free_watch_one_year = 2131886353;
    public static int free_watch_week = 2131886354;
    public static int free_watch_year = 2131886355;
    public static int gcm_defaultSenderId = 2131886356;
    public static int get_reward_in_days = 2131886357;
    public static int googleLogin = 2131886358;
    public static int google_api_key = 2131886359;
    public static int google_app_id = 2131886360;
    public static int google_crash_reporting_api_key = 2131886361;
    public static int google_pay = 2131886362;
    public static int google_storage_bucket = 2131886363;
    public static int guest = 2131886365;
    public static int haveRead = 2131886366;
    /**
     * A shorter name sorts before any longer name that starts with it, so history (2131886368)
     * precedes historyTitle (2131886369).
     */
    public static int history = 2131886368;
    public static int historyTitle = 2131886369;
    public static int home = 2131886370;
    public static int homeAbout = 2131886371;
    public static int homeCollect = 2131886372;
    public static int homeComplex = 2131886373;
    public static int homeFeedback = 2131886374;
    public static int homeHistory = 2131886375;
    public static int homeMy = 2131886376;
    public static int homePartake = 2131886377;
    public static int homePoints = 2131886378;
    public static int homeProject = 2131886379;
    public static int homeShare = 2131886380;
    public static int homeUserInfo = 2131886381;
    public static int jiangliguize = 2131886386;
    public static int language = 2131886387;
    public static int limit_time = 2131886388;
    public static int loading = 2131886389;
    public static int loginAccountNameHint = 2131886390;
    public static int loginAccountPwdHint = 2131886391;
    public static int loginAccountRePwdHint = 2131886392;
    public static int loginButton = 2131886393;
    public static int loginSuccess = 2131886394;
    /**
     * membership opens at 2131886501 after loginSuccess at 2131886394, a step of 107.
     */
    public static int membership = 2131886501;
    public static int membership_coupon = 2131886502;
    public static int method = 2131886504;
    public static int monthly = 2131886505;
    public static int more = 2131886506;
    public static int moreYouLike = 2131886507;
    /**
     * my_list at 2131886574 follows moreYouLike at 2131886507, a step of 67.
     */
    public static int my_list = 2131886574;
    public static int my_wallet = 2131886575;
    public static int need_help = 2131886582;
    /**
     * netWorkError and networkError differ only in letter case, and Java names are case-sensitive,
     * so they are two fields holding 2131886583 and 2131886584; putting one in place of the other
     * reads another entry without any error.
     */
    public static int netWorkError = 2131886583;
    public static int networkError = 2131886584;
    public static int noProducts = 2131886585;
    public static int noResult = 2131886586;
    public static int no_ads = 2131886587;
    /**
     * The underscore sorts between upper-case and lower-case letters, so noResult (2131886586)
     * comes before no_ads (2131886587), which comes before notMember (2131886588).
     */
    public static int notMember = 2131886588;
    public static int notSupportLikes = 2131886589;
    public static int officialWebsite = 2131886595;
    public static int oneTimePurchase = 2131886604;
    public static int only_once = 2131886605;
    public static int order_num = 2131886606;
    public static int otherReasons = 2131886607;
    public static int pay = 2131886613;
    public static int payNow = 2131886614;
    public static int payTipsAndroid = 2131886615;
    public static int payTipsIos = 2131886616;
    public static int pay_channel_tip = 2131886617;
    public static int pay_on_official = 2131886618;
    public static int pay_success = 2131886619;
    public static int pay_success1 = 2131886620;
    public static int pay_with_google = 2131886621;
    public static int payment_ad_unlock_subtitle = 2131886622;
    public static int payment_ad_unlock_title = 2131886623;
    public static int payment_method = 2131886624;
    public static int per_week = 2131886625;
    public static int play = 2131886626;
    public static int pointsDetailTitle = 2131886627;
    public static int pointsNotifySuccess = 2131886628;
    public static int price = 2131886630;
    public static int price_low_to = 2131886631;
    public static int privicyTect = 2131886632;
    public static int privyPro = 2131886633;
    public static int privyProTwo = 2131886634;
    public static int profile = 2131886635;
    public static int profile_id_prefix = 2131886636;
    public static int profile_vip_go = 2131886637;
    public static int project_id = 2131886638;
    public static int pushDes = 2131886639;
    public static int pushTitle = 2131886640;
    public static int quit = 2131886641;
    public static int rateUs = 2131886644;
    public static int rating_our_app = 2131886645;
    public static int reachedEnd = 2131886646;
    public static int recharge = 2131886647;
    public static int recharge_history = 2131886648;
    public static int recommend = 2131886649;
    public static int recoverable = 2131886650;
    public static int refresh = 2131886651;
    public static int refreshEmpty = 2131886652;
    public static int refreshError = 2131886653;
    public static int refreshHeaderFailed = 2131886654;
    public static int refreshHeaderFreed = 2131886655;
    public static int refreshHeaderIdle = 2131886656;
    public static int refreshHeaderSuccess = 2131886657;
    public static int refreshNoData = 2131886658;
    public static int refreshPull = 2131886659;
    public static int registerAccountEmpty = 2131886660;
    public static int registerAccountLength = 2131886661;
    public static int registerButton = 2131886662;
    public static int registerNotServiceTerms = 2131886663;
    public static int registerPasswordDiff = 2131886664;
    public static int registerPasswordEmpty = 2131886665;
    public static int registerPasswordLength = 2131886666;
    public static int registerRePasswordEmpty = 2131886667;
    public static int registerRePasswordLength = 2131886668;
    public static int registerServiceTerms = 2131886669;
    public static int registerSuccess = 2131886670;
    public static int reload = 2131886671;
    public static int remove = 2131886672;
    public static int restore = 2131886673;
    public static int reward_total_coins = 2131886674;
    /**
     * saveFail at 2131886682 follows reward_total_coins at 2131886674, a step of 8; steps between
     * neighbours vary freely.
     */
    public static int saveFail = 2131886682;
    public static int saveSuccess = 2131886683;
    public static int search = 2131886684;
    public static int searchHint = 2131886685;
    public static int searchHistory = 2131886686;
    public static int searchHotWord = 2131886687;
    public static int selectAll = 2131886692;
    public static int setting = 2131886694;
    public static int settingCache = 2131886695;
    public static int settingCacheFail = 2131886696;
    public static int settingCacheSuccess = 2131886697;
    public static int settingExitLogin = 2131886698;
    public static int settingLanguageDefault = 2131886699;
    public static int settingTitle = 2131886700;
    public static int share = 2131886701;
    public static int shareApplication = 2131886702;
    public static int shareArticleEdit = 2131886703;
    public static int shareArticleEnter = 2131886704;
    public static int shareArticleHint = 2131886705;
    public static int shareArticleSuccess = 2131886706;
    public static int shareArticleTitle = 2131886707;
    public static int shareBrowser = 2131886708;
    public static int shareHint = 2131886709;
    public static int shareSaveLocal = 2131886710;
    public static int shareText = 2131886711;
    public static int shareTitle = 2131886712;
    public static int showLess = 2131886713;
    public static int showMore = 2131886714;
    public static int signIn = 2131886717;
    public static int signOut = 2131886718;
    public static int specialOffer = 2131886720;
    public static int store = 2131886725;
    public static int subscribe_now = 2131886726;
    public static int swipeUp = 2131886728;
    public static int tabAsk = 2131886731;
    public static int tabHome = 2131886732;
    public static int tabSquare = 2131886733;
    public static int tabWechatDelete = 2131886734;
    public static int tabWechatPublic = 2131886735;
    public static int tabWechatSwitch = 2131886736;
    public static int termsOfService = 2131886738;
    public static int then = 2131886739;
    public static int this_episode = 2131886740;
    public static int time = 2131886741;
    public static int top_up = 2131886744;
    /**
     * unLockNow at 2131886877 comes after top_up at 2131886744, a step of 133, the widest in the
     * list.
     */
    public static int unLockNow = 2131886877;
    /**
     * un_pay lands between unLockNow and unlock_all_month because 'L' sorts below '_', and '_'
     * sorts below 'l'; its value 2131886878 keeps the same order.
     */
    public static int un_pay = 2131886878;
    public static int unlock_all_month = 2131886879;
    public static int unlock_all_series = 2131886880;
    public static int unlock_episodes_in_order = 2131886881;
    public static int unlock_history = 2131886882;
    public static int unlock_time_left = 2131886883;
    public static int unlock_to_watch = 2131886884;
    public static int usedBonus = 2131886885;
    public static int userNickname = 2131886886;
    public static int userPointsRanking = 2131886887;
    public static int userRankingCoin = 2131886888;
    public static int userRankingNumber = 2131886889;
    public static int userRankingTitle = 2131886890;
    public static int user_activity_test_menu = 2131886891;
    public static int usersPerfer = 2131886892;
    public static int valid_time = 2131886895;
    public static int vip = 2131886896;
    public static int vipUnlock = 2131886897;
    public static int vip_cancel_renew_prompt = 2131886898;
    public static int vip_center = 2131886899;
    public static int vip_logo = 2131886900;
    public static int vip_only_dramas = 2131886901;
    public static int watchPopularTV = 2131886903;
    public static int webEditHint = 2131886905;
    public static int webNotComment = 2131886906;
    public static int week = 2131886907;
    public static int week_discount = 2131886908;
    public static int weekly = 2131886909;
    public static int welcome_message = 2131886910;
    public static int why = 2131886911;
    public static int yearly = 2131886912;
    /**
     * you_may_like is last in name order and holds the largest value, 2131886913, so the 333
     * fields span 2131886080 to 2131886913, and only 333 of the 834 values in that range are held.
     */
    public static int you_may_like = 2131886913;
}
