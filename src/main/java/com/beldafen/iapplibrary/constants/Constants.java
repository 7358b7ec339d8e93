/*
 * Gathers as static fields the fixed strings and numbers the library's classes share: server
 * addresses and URL paths, names that match resource entries in R, keys for extras prefixed with
 * the package name, file names, timing values and message codes. Every field is a final constant
 * except appServerVersion, which any class can read and replace, so it is the one piece of shared
 * state here.
 */
package com.beldafen.iapplibrary.constants;

public class Constants {

	/**
	 * The two platform tags mark a split that recurs below in pairs such as NEWS_URL and
	 * NEWS_URL_AMAZON, RATE_URI and RATE_URI_KINDLE, and the Kindle variants of the share keys.
	 */
	public static final String PLATFORM = "android";
	public static final String PLATFORM_KINDLE = "android_kindle";
	public static final String SERVER_NAME = "http://publisher.example/moreapps/refresh.html";
	public static final String APPLICATION_ID = "application_id";
	/**
	 * SERVICE_URL and the two MOREGAMES paths start with a slash and hold no host, so they only
	 * form a full address once joined to a base; the MOREGAMES paths end with idMoreGame= and need
	 * an id appended, and the HP variant also passes imagehp=1.
	 */
	public static final String SERVICE_URL = "/xs.android.php";
	public static final String MOREGAMES_URL = "/viewImage.php?idMoreGame=";
	public static final String MOREGAMES_URL_HP = "/viewImage.php?imagehp=1&idMoreGame=";
	
	/**
	 * Several values here equal entry names in R, for example bottone_main_title and
	 * main_title_loop in R.raw, and home_title, btnhome_play and quit_yes in R.drawable, so
	 * renaming a resource breaks the match with its constant.
	 */
	public static final String BOTTONE_MAIN_TITLE = "bottone_main_title"; //raw
	public static final String MAIN_MUSIC_LOOP = "main_music_loop";
	public static final String MAIN_TITLE_LOOP = "main_title_loop";
	public static final String TOOLBAR_MOREGAMES = "toolbar_button_moregames";
	
	public static final String HOME_TITLE = "home_title";
	public static final String HOME_BACKGROUND = "home_background";
	public static final String LOGO = "logo";
	public static final String GAME_LOGO = "game_logo";
	public static final String BTNHOME_PLAY = "btnhome_play";
	public static final String BTNHOME_PLAY2 = "btnhome_play2";
	public static final String BTNHOME_FB = "btnhome_fb";
	public static final String BTNHOME_SHARE = "btnhome_share";
	public static final String BTNHOME_MOREGAMES = "btnhome_moregames";
	public static final String BTNMOREGAMES_BACK = "more_games_back";
	public static final String BTNQUIT_YES = "quit_yes";
	public static final String BTNQUIT_NO = "quit_no";
	public static final String BTNQUIT_MOREGAMES = "quit_moregames";
	public static final String NOTIFICATION_ICON = "notification_icon";
	public static final String GAME_CLASS_NAME = "game_class_name";
	public static final String GAME2_CLASS_NAME = "game2_class_name";
	
	public static final String APP_SERVER_NAME = "app_server_name";
	/**
	 * Starts as an empty String rather than null and is neither final nor volatile, so its value
	 * is whatever any class in the process assigned last.
	 */
	public static String appServerVersion = new String();
	public static final int TIMER_SPLASH = 1500; 	// tempo splash
	public static final int TIMER_SPLASH2 = 3500;	// tempo splash 2
	public static final String MOREGAMES_EVENT = "moregames_event"; 
	public static final String ANALYTICS_EVENT = "analytics_event"; 
	public static final String ANALYTICS_ID = "analytics_id";
	public static final String ON_DESTROY_EVENT = "on_destroy_event";
	public static final String ON_RESTART_EVENT = "on_restart_event";
	public static final String CROSS_PROMOTION_EVENT = "cross_promotion_event";
	public static final String CROSS_PROMOTION_YES = "cross_promotion_yes";
	public static final String CROSS_PROMOTION_NO = "cross_promotion_no";
	public static final String ADMOB_UNIT_ID = "admob_unit_id";
	public static final String NEWS_TICKER_TEXT = "news_ticker_text";
	public static final String NEWS_TITLE = "news_title";
	public static final String NEWS_TEXT = "news_text";
	public static final String UPDATE_TICKER_TEXT = "update_ticker_text";
	public static final String UPDATE_TITLE = "update_title";
	public static final String UPDATE_TEXT = "update_text";
	public static final String UPDATE_ALERT_TITLE = "update_alert_title";
	public static final String UPDATE_ALERT_TEXT = "update_alert_text";
	public static final String UPDATE_ALERT_NO = "update_alert_no";
	public static final String UPDATE_ALERT_YES = "update_alert_yes";
	public static final String UPDATE_ALERT_FREQ = "update_alert_freq";
	public static final String UPDATE_ALERT_EVENT = "update_alert_event";
	/**
	 * NEWS_URL, its Amazon variant, both SERVICE_URL_NEWS fields and SERVER_NAME hold the same
	 * address, so each platform branch reaches the same server.
	 */
	public static final String NEWS_URL = "http://publisher.example/moreapps/refresh.html";
	public static final String NEWS_URL_AMAZON = "http://publisher.example/moreapps/refresh.html";
	public static final String URL_FB = "http://m.facebook.com/examplestudio";
	public static final String MOBILE_KEY = "YOUR_MOBILE_KEY";
	/**
	 * Three distinct file names; giving two of these constants the same value would make their
	 * readers share one file.
	 */
	public static final String FILENAMEUPDATE = "updata";
	public static final String FILENAMERATING = "rdata";
	public static final String FILENAMECP = "cpdata";
	public static final String APPL_TAG = "1";
	public static final String SERVICE_URL_NEWS = "http://publisher.example/moreapps/refresh.html";
	public static final String SERVICE_URL_NEWS_AMAZON = "http://publisher.example/moreapps/refresh.html";
	public static final String REQUEST_CHECK_RATE = "request_check_rate";
	public static final String RATE_FIRST = "rate_first";
	public static final String RATE_NEXT = "rate_next";
	public static final String RATE_URI = "rate_uri";
	public static final String RATE_URI_KINDLE = "rate_uri_kindle";
	public static final String RATE_TITLE = "rate_title";
	public static final String RATE_MESSAGE = "rate_message";
	public static final String RATE_YES = "rate_yes";
	public static final String RATE_NEVER = "rate_never";
	public static final String RATE_LATER = "rate_later";
	public static final String SHARE_TITLE = "share_title";
	public static final String SHARE_SUBJECT = "share_subject";
	public static final String SHARE_TEXT = "share_text";
	public static final String SHARE_TITLE_KINDLE = "share_title_kindle";
	public static final String SHARE_SUBJECT_KINDLE = "share_subject_kindle";
	public static final String SHARE_TEXT_KINDLE = "share_text_kindle";
	public static final String SHARE_NO_PROG_FOUND = "share_no_prog_found";
	/**
	 * HOME_CHILD and MOREGAMES_CHILD, 0 and 1, are a pair declared apart from each other; keep
	 * them distinct when changing either.
	 */
	public static final int HOME_CHILD = 0;
	public static final String ENABLE_GAME_SPLASH = "enable_game_splash";
	public static final String ENABLE_MAIN_MUSIC = "enable_main_music";

	/**
	 * Extra keys carry the package name as a prefix, so EXTRA_ANALYTICS_EVENT has a different
	 * value from ANALYTICS_EVENT above even though both name an analytics event.
	 */
	public static final String JUST_STARTED_INTENT = "com.beldafen.iapplibrary.justStarted";
	public static final String EXTRA_ANALYTICS_EVENT = "com.beldafen.iapplibrary.analyticsEvent";
	public static final String EXTRA_CROSS_LINK = "com.beldafen.iapplibrary.crossLink";
	public static final String EXTRA_CROSS_ICON = "com.beldafen.iapplibrary.crossIcon";
	public static final String EXTRA_CROSS_BITMAP = "com.beldafen.iapplibrary.crossBitmap";
	public static final String EXTRA_CROSS_TEXT = "com.beldafen.iapplibrary.crossText";
	public static final String EXTRA_CROSS_YES = "com.beldafen.iapplibrary.crossYes";
	public static final String EXTRA_CROSS_NO = "com.beldafen.iapplibrary.crossNo";
	public static final String EXTRA_CROSS_TITLE = "com.beldafen.iapplibrary.crossTitle";
	public static final String EXTRA_CROSS_CODE = "com.beldafen.iapplibrary.crossCode";
	public static final String UPDATE_ALERT_INTENT_LINK = "com.beldafen.iapplibrary.updateAlertLink";
	public static final String UPDATE_ALERT_INTENT_TEXT = "com.beldafen.iapplibrary.updateAlertText";
	public static final String UPDATE_ALERT_INTENT_NO = "com.beldafen.iapplibrary.updateAlertNo";
	public static final String UPDATE_ALERT_INTENT_TITLE = "com.beldafen.iapplibrary.updateAlertTitle";
	public static final String UPDATE_ALERT_INTENT_YES = "com.beldafen.iapplibrary.updateAlertYes";

	public static final int CONN_TIMEOUT = 1000;
	public static final short NO_PLAYING = 0;
	public static final short HOME_PLAYING = 1;
	public static final int MAX_HTTP_RETRY = 5; 	//numero di tentativi per la connessione http
	/**
	 * Despite its name this holds a key string, not a number of seconds.
	 */
	public static final String MAX_SLEEP_TIME_IN_S = "max_sleep_time_in_s";
	public static final int MOREGAMES_CHILD = 1;
	public static final String NOTIFICATIONS_FILE_DIR = "ian";
	public static final String NOTIFICATIONS_FILE_NAME = "n.dat";
	public static final String DIGEST_USER = "YOUR_DIGEST_USER";
	public static final String DIGEST_PWD = "YOUR_DIGEST_PASSWORD";
	public static final String DIGEST_DOMAIN = "wp";
	public static final String FONT_FACE = "sunday_comics.otf";
	/**
	 * Message codes run from 1 to 5 with no gaps or repeats, so a receiver can tell them apart; a
	 * new code needs a value not already taken.
	 */
	public static final int MSG_CROSS_PROMOTION_RECEIVED_MSG = 1;
	public static final int MSG_NEWS_RECEIVED_MSG = 2;
	public static final int MSG_MOREGAMES_RECEIVED_MSG = 3;
	public static final int MSG_MOREGAMESHP_RECEIVED_MSG = 4;
	public static final int MSG_SHOW_UPDATE_ALERT_MSG = 5;
}
