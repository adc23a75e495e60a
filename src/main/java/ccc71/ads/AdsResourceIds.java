/*
 * Holds int ids of string resources: three ad unit strings read by AdsEnabler through getString,
 * plus a set of Google Play services and sign-in strings. The numbers must match the ids generated
 * for the app's resources. Otherwise getString returns a different string, or throws when no
 * resource has that id.
 */
package ccc71.ads;

public final class AdsResourceIds {

	// ad id string resources
	public static final int text_iid;
	/**
	 * text_iid names the Google interstitial unit and text_aid the Google banner unit. text_aaid
	 * is the Amazon string used by both the banner and the interstitial.
	 */
	public static final int text_aid;
	public static final int text_aaid;

    public static final int common_google_play_services_enable_button = 2131230731;
    public static final int common_google_play_services_enable_text = 2131230730;
    public static final int common_google_play_services_enable_title = 2131230729;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131230724;
    public static final int common_google_play_services_install_button = 2131230728;
    public static final int common_google_play_services_install_text_phone = 2131230726;
    public static final int common_google_play_services_install_text_tablet = 2131230727;
    public static final int common_google_play_services_install_title = 2131230725;
    public static final int common_google_play_services_invalid_account_text = 2131230737;
    public static final int common_google_play_services_invalid_account_title = 2131230736;
    public static final int common_google_play_services_needs_enabling_title = 2131230723;
    public static final int common_google_play_services_network_error_text = 2131230735;
    public static final int common_google_play_services_network_error_title = 2131230734;
    public static final int common_google_play_services_notification_needs_installation_title = 2131230721;
    public static final int common_google_play_services_notification_needs_update_title = 2131230722;
    public static final int common_google_play_services_notification_ticker = 2131230720;
    public static final int common_google_play_services_unknown_issue = 2131230738;
    public static final int common_google_play_services_unsupported_date_text = 2131230741;
    public static final int common_google_play_services_unsupported_text = 2131230740;
    public static final int common_google_play_services_unsupported_title = 2131230739;
    public static final int common_google_play_services_update_button = 2131230742;
    public static final int common_google_play_services_update_text = 2131230733;
    public static final int common_google_play_services_update_title = 2131230732;
    public static final int common_signin_button_text = 2131230743;
    public static final int common_signin_button_text_long = 2131230744;
    public static final int wallet_buy_button_place_holder = 2131230745;

    static {
        // Assigning these three in a static block leaves them blank finals rather than
        // compile-time constants. Other classes therefore read them at run time instead of having
        // the numbers copied in when compiled.
        text_aaid = 2131230748;
        text_aid = 2131230747;
        text_iid = 2131230746;
    }
}
