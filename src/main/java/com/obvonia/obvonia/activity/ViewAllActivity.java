/*
 * Shows every card of one collection in a grid. The collection id arrives as the collection_id
 * intent extra and is sent as a string to the view-all endpoint. The cards under data.cards in the
 * raw JSON reply are mapped with Gson into LiveChannelModel objects, which feed ViewAllAdapter.
 */
package com.obvonia.obvonia.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.adapter.ViewAllAdapter;
import com.obvonia.obvonia.models.LiveChannelModel;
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

public class ViewAllActivity extends AppCompatActivity {

    private static final String TAG = "ViewAllActivity";
    RecyclerView rvViewAll;
    ViewAllAdapter viewAllAdapter;
    List<LiveChannelModel> arrViewAllList;
    /**
     * Defaults to 0 when the intent carries no collection_id, and 0 is still sent to the server.
     */
    int collectionId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);
        rvViewAll = findViewById(R.id.rvViewAll);
        collectionId = getIntent().getIntExtra("collection_id", 0);
        getViewAll();

    }

    private void getViewAll() {
        Log.e(TAG, "getViewAll: ");
        Log.e(TAG, "getViewAll: collection id : " + collectionId);
        // The reply is taken as a raw ResponseBody and parsed by hand instead of through a typed
        // model.
        WSUtils.getClient().getViewAll(Integer.toString(collectionId)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body and can be called only once, so the text
                        // is kept for both logging and parsing.
                        String strResponse = response.body().string();
                        Log.e(TAG, "getViewAll onResponse: " + strResponse);
                        JSONObject jsonResponse = new JSONObject(strResponse);
                        JSONObject jsonObject = jsonResponse.optJSONObject("data");
                        // A missing data object or cards array leaves the list unset and shows no
                        // message, so the grid stays empty.
                        JSONArray jsonArray = jsonObject != null ? jsonObject.optJSONArray("cards") : null;

                        if (jsonArray != null) {
                            // The anonymous TypeToken subclass keeps the generic List type, so
                            // Gson builds LiveChannelModel items rather than maps.
                            Type type = new TypeToken<List<LiveChannelModel>>() {
                            }.getType();
                            arrViewAllList = new Gson().fromJson(String.valueOf(jsonArray), type);
                            Log.e(TAG, "getViewAll onResponse:  arrRelatedChannelList size" + arrViewAllList.size());
                            setupViewAllRv();
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Utility.showToast(ViewAllActivity.this, getResources().getString(R.string.api_error));
                    }

                } else {
                    // A non-2xx status is only logged, and the grid stays empty.
                    Log.e(TAG, "getViewAll onResponse: error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "getViewAll onFailure: error" + t.getMessage());
            }
        });
    }

    private void setupViewAllRv() {
        // Masks screenLayout down to its size class. Only the large class gets four columns, so
        // small, normal and extra-large screens all get three.
        int device = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        int span = (device == Configuration.SCREENLAYOUT_SIZE_LARGE) ? 4 : 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, span);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.supportsPredictiveItemAnimations();
        rvViewAll.setLayoutManager(gridLayoutManager);

        // A fresh adapter is created with the parsed list on each successful response.
        viewAllAdapter = new ViewAllAdapter(arrViewAllList,this);
        rvViewAll.setAdapter(viewAllAdapter);
    }
}
