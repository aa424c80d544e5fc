/*
 * Declares the app's REST endpoints as a Retrofit service interface. Retrofit generates the
 * implementation, and each method returns a Call that sends nothing until it is executed or
 * enqueued. Methods typed with ResponseBody give the caller the raw body to parse. Methods typed
 * with a model class rely on the converter configured on the Retrofit instance to map the JSON.
 * Arguments reach the server as path segments (@Path), query parameters (@Query), headers
 * (@Header) or a serialised JSON body (@Body).
 */
package com.obvonia.obvonia.webapi;

import com.obvonia.obvonia.models.activeinactiveuser.ActiveInactiveUserResponseModel;
import com.obvonia.obvonia.models.checkuserstatus.CheckUserStatusRequest;
import com.obvonia.obvonia.models.checkuserstatus.CheckUserStatusResponse;
import com.obvonia.obvonia.models.getuserdetails.GetUserDetailsResponse;
import com.obvonia.obvonia.models.hungamagames.HungamaGames;
import com.obvonia.obvonia.models.meghbelacreateorder.ObvoniaCreateOrderRequestModel;
import com.obvonia.obvonia.models.meghbelacreateorder.ObvoniaCreateOrderResponseModel;
import com.obvonia.obvonia.models.meghbelaordercomplete.ObvoniaOrderCompleteRequestModel;
import com.obvonia.obvonia.models.meghbelaordercomplete.ObvoniaOrderCompleteResponseModel;
import com.obvonia.obvonia.models.meghbelaplanlistview.ObvoniaPlanListViewResponseModel;
import com.obvonia.obvonia.models.myaccount.MyAccountResponseModel;
import com.obvonia.obvonia.models.newuserregister.NewUserRegisterRequest;
import com.obvonia.obvonia.models.newuserregister.NewUserRegisterResponse;
import com.obvonia.obvonia.models.sportplantransaction.SportPlanTransactionRequestModel;
import com.obvonia.obvonia.models.sportplantransaction.SportPlanTransactionResponseModel;
import com.obvonia.obvonia.models.subsciptionplans.SubscriptionPlansResponseModel;
import com.obvonia.obvonia.models.userorder.UserOrderResponse;
import com.obvonia.obvonia.models.userorderhistory.UserOrderHistoryResponse;
import com.obvonia.obvonia.models.usersubscriptionplan.UserSubscriptionPlanResponse;
import com.obvonia.obvonia.models.userverifyorder.UserVerifyOrderResponse;
import com.obvonia.obvonia.models.verifypaymentsport.VerifyPaymentSportRequestModel;
import com.obvonia.obvonia.models.verifypaymentsport.VerifyPaymentSportResponseModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves each one relative to the base URL, keeping any
 * path segment that URL ends with.
 */
public interface WSCallbacks {

    //get feed page list
    @GET("feed-page")
    Call<ResponseBody> getPageList();

    //get feed page child list
    @GET("feed-child-page/{feedSlug}")
    Call<ResponseBody> feedPageChildList(@Path("feedSlug") String feedSlug);

    //get feed page child
    @GET("sub-menu/{feedSlug}/{childSlug}/android")
    Call<ResponseBody> feedPageChild(@Path("feedSlug") String feedSlug, @Path("childSlug") String childSlug);

    //get page data
    @GET("home/{slug}/android")
    Call<ResponseBody> getPage(@Path("slug") String slug, @Header("token") String token, @Header("secret-key") String secret_key);

    //get banner image url
    @GET("home-banner/{slug}/android")
    Call<ResponseBody> getBanner(@Path("slug") String slug);

    //get popup details
    @GET("popup-details?is_device=1")
    Call<ResponseBody> getPopupDetails();

    //get otp
    @GET("send-otp")
    Call<ResponseBody> getOTP(@Query("phone") String mobile);

    //validate otp
    @POST("send-otp-verify")
    Call<ResponseBody> validateOTP(@Query("phone") String mobile, @Query("otp") String otp);

    //login api
    @POST("login")
    Call<ResponseBody> userLogin(@Query("phone") String mobile, @Query("status") int status);

    //register user
    @POST("user-registration")
    Call<ResponseBody> userRegistration(@Query("phone") String mobile, @Query("uid") String clientID, @Query("status") int user_status);

    //check user registration
    @POST("check-user-registration")
    Call<ResponseBody> checkUserRegistration(@Query("phone") String phone, @Query("uid") String id, @Query("status") int status);


    //get user details
    @GET("get-user-details")
    Call<GetUserDetailsResponse> getUserDetails(@Query("phone") String mobile);

    /**
     * Both values are inserted as path segments, so a null argument makes Retrofit throw
     * IllegalArgumentException when the call is created. The status is passed as a String here,
     * unlike the int status used by the login and registration calls.
     */
    @GET("check-user-activtion/{phone}/{status}")
    Call<ResponseBody> checkUserActivation(@Path("phone") String mobile, @Path("status") String status);

    //get view all list of a collection
    @GET("view-all")
    Call<ResponseBody> getViewAll(@Query("collection_id") String collectionID);


    /*search channels*/
    @GET("channel-search/{term}")
    Call<ResponseBody> search(@Path("term") String term);

    //get brightcove details
    @GET("bright-details")
    Call<ResponseBody> getBrightcoveDetails();


    /*get remote ip address*/
    @GET("remote-client-ip")
    Call<ResponseBody> remoteClientIp();

    //check if user has access to the channel
    @POST("check-subscription-plan")
    Call<ResponseBody> checkSubscriptionPlan(@Query("user_id") int userID, @Query("type") int type, @Query("uid") String uid, @Query("channel_id") int id, @Query("content_type") int content_type);

    //validate tv login code
    @POST("login-tv")
    Call<ResponseBody> validateTvUser(@Query("code") String code, @Query("user_id") int user_id);

    /*get related channels*/
    @GET("related-videos")
    Call<ResponseBody> getRelatedChannels(@Query("collection_id") String collectionID, @Query("channel_id") String channelId);

    /*get latest version of app*/
    @GET("get-updated-version")
    Call<ResponseBody> getUpdatedVersion();

    /*get cms data*/
    @GET("get-cms/{slug}")
    Call<ResponseBody> getCms(@Path("slug") String slug);

    //get user account details
    @GET("my-account")
    Call<MyAccountResponseModel> myAccount(@Query("user_id") int userId);

    //get all coupon codes
    @GET("get-all-coupon-code")
    Call<ResponseBody> getAllCouponCode(@Query("user_id") int userId);

    @POST("user-subscription-plan")
    @Headers("Content-Type: application/json")
    Call<UserSubscriptionPlanResponse> userSubscriptionPlan(@Query("user_id") Integer user_id);

    //games list
    @GET("games?alang=en&vlang=en%2Chi%2Cpa&mlang=hi%2Cen%2Cpa&platform=a&device=android&variant=v1&uid=104047890&storeId=1&affiliateId=1004")
    @Headers("identifier: home")
    Call<HungamaGames> hungamaGames();

    /**
     * Takes no arguments, so the server must work out the user from the request alone. The JSON
     * reply is mapped directly to ActiveInactiveUserResponseModel.
     */
    @GET("active-inactive-user")
    Call<ActiveInactiveUserResponseModel> activeInactiveUser();

    /*get hoichoi coupon code*/
    @GET("get-hoichoi-coupon")
    Call<ResponseBody> getHoichoiCouponCode(@Query("user_id") int userId);

    /*get epic on coupon code*/
    @GET("get-epicon-code")
    Call<ResponseBody> getEpicOnCouponCode(@Query("user_id") int userId);

    //get obvonia plan list
    @GET("obvonia-sport-plan")
    Call<SubscriptionPlansResponseModel> planList();

    //create obvonia order
    @POST("obvonia-create-order")
    @Headers("Content-Type: application/json")
    Call<ObvoniaCreateOrderResponseModel> obvoniaCreateOrder(@Body ObvoniaCreateOrderRequestModel requestModel);

    //sport plan transaction
    @POST("sport-plan-transaction")
    @Headers("Content-Type: application/json")
    Call<SportPlanTransactionResponseModel> sportPlanTransaction(@Body SportPlanTransactionRequestModel requestModel);

    /**
     * The request model is serialised by the converter as the JSON body. The explicit Content-Type
     * header matches that JSON encoding.
     */
    @POST("verify-payment-obvonia-sport")
    @Headers("Content-Type: application/json")
    Call<VerifyPaymentSportResponseModel> verifyPaymentSport(@Body VerifyPaymentSportRequestModel requestModel);

    /*check if user is active or not*/
    @POST("check-user-status")
    @Headers("Content-Type: application/json")
    Call<CheckUserStatusResponse> checkUserStatus(@Body CheckUserStatusRequest requestModel);

    /**
     * The payment id, signature, order code and status are all sent as query parameters rather
     * than a body. Retrofit URL-encodes each value and omits any that are null, so the server
     * receives only the parameters that were set.
     */
    @POST("user-verify-order")
    @Headers("Content-Type: application/json")
    Call<UserVerifyOrderResponse> userVerifyOrder(@Query("razorPayId") String razorPayId, @Query("razorPaySignature") String razorPaySignature, @Query("order_code") String order_code, @Query("status") Integer status);

    //user order
    @POST("user-order")
    @Headers("Content-Type: application/json")
    Call<UserOrderResponse> userOrder(@Query("plan_id") Integer plan_id, @Query("user_id") Integer user_id);

    //user order history
    @POST("user-order-history")
    @Headers("Content-Type: application/json")
    Call<UserOrderHistoryResponse> userOrderHistory(@Query("user_id") Integer user_id);

    /**
     * A GET request, so user_id goes in the query string. Because it is a primitive int it is
     * always sent, with 0 when no id is known.
     */
    @GET("obvonia-plan-list-view")
    Call<ObvoniaPlanListViewResponseModel> obvoniaPlanListView(@Query("user_id") int user_id);

    /**
     * Sends a NewUserRegisterRequest as a JSON body, unlike userRegistration and
     * checkUserRegistration above, which pass their values as query parameters.
     */
    @POST("new-user-register")
    @Headers("Content-Type: application/json")
    Call<NewUserRegisterResponse> newUserRegister(@Body NewUserRegisterRequest requestModel);

    /**
     * Posts an ObvoniaOrderCompleteRequestModel as JSON and maps the reply to
     * ObvoniaOrderCompleteResponseModel. Like every Call here, it runs only once; clone it to
     * repeat the request.
     */
    @POST("obvonia-order-complete")
    @Headers("Content-Type: application/json")
    Call<ObvoniaOrderCompleteResponseModel> obvoniaOrderComplete(@Body ObvoniaOrderCompleteRequestModel requestModel);

}
