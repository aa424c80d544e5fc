/*
 * Gathers the fixed strings and numbers the web-service layer builds requests from and reads
 * responses with: two base addresses, relative method paths joined to them, header lines and
 * header names, parameter keys, JSON field names and numeric result codes. Every member is a
 * static constant, so there is no shared state and no call order to keep. Each literal must match
 * what the server sends or expects character for character.
 */
package com.obvonia.obvonia.webapi;

/**
 * Has no instance members, so its constants are read through the class name.
 */
public class WSConstants {

    /**
     * These two lack the public modifier, so only classes in this package can read them. The value
     * carries no unit of its own.
     */
    static final int WS_CONNECTION_TIMEOUT = 60;
    static final int WS_READ_TIMEOUT = 60;

    //Apis
    public static final String WS_ANALYTICS_URL = "";

    // Header params
    public static final String HEADER_TOKEN = "token";
    /**
     * HEADER_TOKEN and HEADER_SECRET_KEY are bare header names that need a value paired with them.
     * This and IDENTIFIER_HOME are complete name-colon-value header lines instead.
     */
    public static final String CONTENT_TYPE_JSON = "Content-Type: application/json";
    public static final String HEADER_SECRET_KEY = "secret-key";
    public static final String IDENTIFIER_HOME = "identifier: home";

    // Root params response
    public static final String WS_RESPONSE_STATUS = "status";
    public static final String WS_RESPONSE_DATA = "data";
    public static final String WS_RESPONSE_ERROR = "error";
    /**
     * Holds the same literal as HEADER_TOKEN, but they are separate constants, so editing one
     * leaves the other unchanged.
     */
    public static final String WS_RESPONSE_TOKEN = "token";
    public static final String WS_RESPONSE_SUCCESS = "success";
    public static final String WS_RESPONSE_COUPON_CODE = "couponCode";
    public static final String WS_RESPONSE_VALID_DATE = "valid_date";
    public static final String WS_RESPONSE_PLAN = "plan";

    // Encryption keys
    public static final String WS_RESPONSE_KEY = "key";
    public static final String WS_RESPONSE_IV = "iv";

    // Encryption keys
    public static final String WS_RESPONSE_SECRET_KEY = "secret-key";

    // Responses as per BB web service response
    public static final int WS_RESPONSE_USER_ALREADY_EXISTS = 1;
    /**
     * Each outcome has its own small int. Giving two of them the same value would make those
     * outcomes indistinguishable to any check against them.
     */
    public static final int WS_RESPONSE_BOX_NUMBER_DOES_NOT_EXIST = 2;
    public static final int WS_RESPONSE_BB_USER_DOES_NOT_EXIST = 3;

    /**
     * These camelCase keys differ from the snake_case parameter keys below, for example userId
     * against user_id. Keys match only when spelled exactly, so the two sets cannot stand in for
     * each other.
     */
    public static final String WS_USER_ID = "userId";
    public static final String WS_USER_NAME = "userName";
    public static final String WS_PLAN_ID = "planId";

    // Parameters
    public static final String WS_PARAM_USER_ID = "user_id";
    public static final String WS_PARAM_CHANNEL_ID = "channel_id";
    public static final String WS_PARAM_ORDER_ID = "order_id";
    public static final String WS_PARAM_ORDER_CODE = "order_code";
    public static final String WS_PARAM_PLAN_ID = "plan_id";
    public static final String WS_PARAM_COLLECTION_ID = "collection_id";
    /**
     * Same literal as WS_RESPONSE_STATUS, yet kept as its own constant.
     */
    public static final String WS_PARAM_STATUS = "status";
    /**
     * Method paths start without a slash while WS_BASE_URL ends with one, so joining them gives a
     * single separator. For example, the base followed by login ends in api/login.
     */
    public static final String WS_METHOD_OBVONIA_PLAN_LIST_VIEW = "obvonia-plan-list-view";
    public static final String WS_METHOD_OBVONIA_CREATE_ORDER = "obvonia-create-order";
    public static final String WS_METHOD_OBVONIA_ORDER_COMPLETE = "obvonia-order-complete";
    /**
     * This path already carries a query string after a question mark, so any further parameter
     * must be appended with an ampersand.
     */
    public static final String WS_METHOD_HUNGAMA_GAMES = "games?alang=en&vlang=en%2Chi%2Cpa&mlang=hi%2Cen%2Cpa&platform=a&device=android&variant=v1&uid=104047890&storeId=1&affiliateId=1004";
    /**
     * Braced segments such as {slug} are placeholders that a value must replace before the path is
     * requested. The trailing android segment is fixed in the literal.
     */
    public static final String WS_METHOD_GET_BANNER = "home-banner/{slug}/android";
    public static final String WS_LCO_NAME = "lco";
    public static final String WS_PARAM_RAZORPAY_ID = "razorPayId";
    public static final String WS_PARAM_RAZORPAY_SIGNATURE = "razorPaySignature";
    public static final String WS_METHOD_BRIGHTCOVE_DETAILS = "bright-details";
    public static final String WS_METHOD_RELATED_CHANNELS = "related-videos";
    public static final String WS_NUM_CONCURRENT_USERS = "numberUsers";
    public static final String WS_METHOD_ACTIVE_INACTIVE_USER = "active-inactive-user";
    /**
     * Both base addresses end in a slash, which the relative method paths rely on when joined.
     */
    public static final String WS_BASE_URL = "https://www.portal.example/api/";
    public static final String WS_HUNGAMA_BASE_URL = "https://page.api.hungama.com/v1/partner/";
    public static final String WS_METHOD_GET_PAGE = "home/{slug}/android";
    public static final String WS_METHOD_GET_PAGELIST = "feed-page";
    public static final String WS_METHOD_GET_CMS = "get-cms/{slug}";
    /**
     * Like the games path, this one already holds a query parameter, so additions use an
     * ampersand.
     */
    public static final String WS_METHOD_POPUP_DETAILS = "popup-details?is_device=1";
    /**
     * The term fills a path segment, so a term containing a space or slash must be percent-encoded
     * to stay within that one segment.
     */
    public static final String WS_METHOD_SEARCH = "channel-search/{term}";
    public static final String WS_METHOD_USER_ORDER = "user-order";
    public static final String WS_METHOD_USER_ORDER_HISTORY = "user-order-history";
    public static final String WS_METHOD_SPORT_PLAN_LIST = "obvonia-sport-plan";
    public static final String WS_METHOD_CHECK_SUBSCRIPTION_PLAN = "check-subscription-plan";
    public static final String WS_METHOD_USER_SUBSCRIPTION_PLAN = "user-subscription-plan";
    public static final String WS_METHOD_SPORT_PLAN_TRANSACTION = "sport-plan-transaction";
    public static final String WS_METHOD_VERIFY_PAYMENT_SPORT = "verify-payment-obvonia-sport";
    public static final String WS_METHOD_FEED_CHILD_PAGE_LIST = "feed-child-page/{feedSlug}";
    /**
     * Takes two placeholders in order, the feed slug first and the child slug second. Swapping the
     * values would request a different page.
     */
    public static final String WS_METHOD_CHILD_PAGE = "sub-menu/{feedSlug}/{childSlug}/android";
    public static final String WS_METHOD_MY_ACCOUNT = "my-account";
    public static final String WS_METHOD_LOGIN = "login";
    public static final String WS_METHOD_CHECK_USER_STATUS = "check-user-status";
    public static final String WS_METHOD_USER_VERIFY_ORDER = "user-verify-order";
    public static final String WS_METHOD_GET_OTP = "send-otp";
    public static final String WS_METHOD_VALIDATE_OTP = "send-otp-verify";
    public static final String WS_METHOD_GET_ALL_COUPON = "get-all-coupon-code";
    public static final String WS_METHOD_NEW_USER_REGISTER = "new-user-register";
    public static final String WS_METHOD_CHECK_USER_REGISTRATION = "check-user-registration";
    public static final String WS_METHOD_GET_EPIC_ON_COUPON_CODE = "get-epicon-code";
    public static final String WS_METHOD_REMOTE_CLIENT_IP = "remote-client-ip";
    public static final String WS_METHOD_GET_HOICHOI_COUPON_CODE = "get-hoichoi-coupon";
    public static final String WS_METHOD_USER_REGISTRATION = "user-registration";
    /**
     * Both the phone and the status are path segments here rather than query parameters, so each
     * must be filled before the request is sent.
     */
    public static final String WS_METHOD_CHECK_USER_ACTIVATION = "check-user-activtion/{phone}/{status}";
    public static final String WS_METHOD_LOGIN_TV = "login-tv";
    public static final String WS_METHOD_GET_USER_DETAILS = "get-user-details";
    public static final String WS_METHOD_GET_UPDATED_VERSION = "get-updated-version";
    public static final String WS_METHOD_VIEW_ALL = "view-all";

}
