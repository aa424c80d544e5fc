/*
 * Lists the signed-in user's coupon codes. onCreate binds the list view and starts one request.
 * The user id comes from shared preferences, and an id of 0 stops with a toast before any network
 * call. The asynchronous callback parses the JSON body and turns its data array into CouponModel
 * objects with Gson. Only then does it build the adapter and layout manager, so every failure path
 * leaves the list empty.
 */
package com.obvonia.obvonia.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.adapter.CouponAdapter;
import com.obvonia.obvonia.models.CouponModel;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.Utility;
import com.obvonia.obvonia.webapi.WSUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponCodesActivity extends AppCompatActivity {

    private static final String TAG = "CouponCodesActivity";

    RecyclerView rvCouponCodes;
    CouponAdapter couponAdapter;
    /**
     * Filled by the network callback. It stays null until a successful reply with a data array
     * arrives.
     */
    List<CouponModel> arrCouponList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_codes);

        rvCouponCodes=findViewById(R.id.rvCouponCodes);
        getAllCouponCode();
    }

    private void getAllCouponCode() {
        // 0 is the default when no id is stored, so it doubles as the not-logged-in marker checked
        // next.
        int userId = SharedPreferenceUtil.getInt("userId",0);
        if (userId==0)
        {
            Utility.showToast(this,getResources().getString(R.string.userid_not_valid));
            return;
        }
        Log.e(TAG, "getAllCouponCode: user id "+userId );
        // enqueue runs the call in the background and delivers onResponse or onFailure on the main
        // thread. Retrofit does this by default on Android, which is why setupCouponRv can touch
        // views directly.
        Call<ResponseBody> call = WSUtils.getClient().getAllCouponCode(userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Called on both the success and the failure path, so the progress indicator is
                // cleared whatever the outcome.
                Utility.hideProgess();
                if (response.isSuccessful()) {
                    String responseString = null;
                    try {
                        // string() consumes the body, so the text is kept in a local and parsed
                        // from there.
                        responseString = response.body().string();
                        Log.e(TAG, "onResponse: getHoichoiCouponCode"+responseString );
                        JSONObject jObj = new JSONObject(responseString);
                        // optBoolean gives false when "success" is absent or cannot be read as a
                        // boolean. A malformed reply then shows nothing instead of throwing.
                        if (jObj.optBoolean("success"))
                        {
                            Log.e(TAG, "onResponse: coupon codes available" );
                            JSONArray data = jObj.optJSONArray("data");
                            if (data!=null) {
                                // The anonymous TypeToken subclass keeps the generic
                                // List<CouponModel> type at runtime, so Gson knows the element
                                // class.
                                Type listType = new TypeToken<List<CouponModel>>() {
                                }.getType();
                                // String.valueOf turns the JSONArray back into JSON text for Gson.
                                // An empty array gives an empty list and an empty RecyclerView.
                                arrCouponList = new Gson().fromJson(String.valueOf(data), listType);
                                Log.e(TAG, "getViewAll onResponse:  arrCouponList size" + arrCouponList.size());
                                setupCouponRv();
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onResponse: getHoichoiCouponCode error"+response.toString() );
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utility.hideProgess();
                Log.e(TAG, "onFailure: login getHoichoiCouponCode 2" + t.getMessage());
            }
        });
    }

    private void setupCouponRv() {
        couponAdapter=new CouponAdapter(arrCouponList);
        rvCouponCodes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The RecyclerView's own size does not depend on its items, so it can skip re-measuring
        // itself when they change.
        rvCouponCodes.setHasFixedSize(true);
        rvCouponCodes.setAdapter(couponAdapter);
    }
}
