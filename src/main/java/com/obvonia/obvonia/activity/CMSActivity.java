/*
 * Shows one content page chosen by the cms_type extra. onCreate logs the screen to Firebase
 * Analytics, binds the two text views, sets a title for the four known slugs, and then fetches the
 * page for that slug. The response is parsed as a JSON array of CmsModel objects, and the body of
 * the first entry fills the content view.
 */
package com.obvonia.obvonia.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.CmsModel;
import com.obvonia.obvonia.utility.StringUtils;
import com.obvonia.obvonia.webapi.WSUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CMSActivity extends AppCompatActivity {
    private static final String TAG = "CMSActivity";
    String cmsSlug;
    TextView tvCmsTitle, tvCmsContent;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cms);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Analytics errors are caught and logged, so the page still loads when they occur.
        try {
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.setCurrentScreen(this, TAG, null);
            } else Log.e(TAG, "firebase null");
        } catch (Exception e) {
            Log.e(TAG, "firebase setcurrent screen exception");
        }
        initViews();
        // The extra must be present, because equals is called on it directly. An unknown slug
        // keeps the layout's title text but is still fetched.
        cmsSlug = getIntent().getStringExtra("cms_type");
        if (cmsSlug.equals("terms")) {
            tvCmsTitle.setText(getResources().getString(R.string.terms_and_conditions));
        } else if (cmsSlug.equals("privacy")) {
            tvCmsTitle.setText(getResources().getString(R.string.privacy_policy));
        } else if (cmsSlug.equals("about-us")) {
            tvCmsTitle.setText(getResources().getString(R.string.about_us));
        } else if (cmsSlug.equals("ott-services")) {
            tvCmsTitle.setText(getResources().getString(R.string.ott_services));
        }
        getCmsPageContent();
    }

    private void initViews() {
        tvCmsTitle = findViewById(R.id.tvCmsTitle);
        tvCmsContent = findViewById(R.id.tvCmsContent);
    }

    private void getCmsPageContent() {
        // Requests the page for the slug as a raw body. Only a successful response is parsed;
        // other outcomes are only logged.
        WSUtils.getClient().getCms(cmsSlug).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String data;
                    try {
                        data = response.body().string();
                        Log.e(TAG, "onResponse: " + data);
                        // The body must be a JSON array; it is turned back into a string for Gson
                        // to map into a CmsModel list. A body that is not an array raises
                        // JSONException, which is caught and printed, and the content stays
                        // unchanged.
                        JSONArray jsonArray = new JSONArray(data);
                        Type type = new TypeToken<List<CmsModel>>() {
                        }.getType();
                        List<CmsModel> cmsList = new Gson().fromJson(String.valueOf(jsonArray), type);
                        if (cmsList != null && !cmsList.isEmpty() && cmsList.get(0) != null) {
                            Log.e(TAG, "onResponse: content" + cmsList.get(0).getBody());
                        }
                        // Only the first entry is used, and only when its body is non-empty;
                        // otherwise the content view keeps its current text.
                        if (cmsList != null && !cmsList.isEmpty() && cmsList.get(0) != null && StringUtils.isNotNullOrEmpty(cmsList.get(0).getBody())) {
                            tvCmsContent.setText(cmsList.get(0).getBody());
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onResponse: error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: error" + t.getMessage());
            }
        });
    }
}
