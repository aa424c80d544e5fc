/*
 * Shows the signed-in user's order history in a vertical list fetched from the server. onCreate
 * only binds the RecyclerView; the request is made from onResume, so the list is fetched again
 * each time the screen returns to the foreground. The callback builds a fresh adapter around the
 * returned data only when the call, the body and its success flag all succeed.
 */
package com.obvonia.obvonia.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.adapter.UserOrderHistoryAdapter;
import com.obvonia.obvonia.models.userorderhistory.Datum;
import com.obvonia.obvonia.models.userorderhistory.UserOrderHistoryResponse;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.Utility;
import com.obvonia.obvonia.webapi.WSUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserOrderHistoryActivity extends AppCompatActivity {

    private static final String TAG = "UserOrderHistoryActivity";
    private RecyclerView rvUserOrderHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_history);
        // Bound here so the view exists before onResume triggers the first fetch.
        rvUserOrderHistory = findViewById(R.id.rv_user_order_history);
    }

    private void getPageContent(Integer userId) {
        Log.e(TAG, "getPageContent");
        // userId comes from onResume and is 0 when no id is stored.
        WSUtils.getClient().userOrderHistory(userId).enqueue(new Callback<UserOrderHistoryResponse>() {
            @Override
            public void onResponse(Call<UserOrderHistoryResponse> call, Response<UserOrderHistoryResponse> response) {
                Log.e(TAG, "onResponse: ");
                UserOrderHistoryResponse userOrderHistoryResponse = response.body();
                // Three checks run in order: HTTP success, a non-null body, then the body's
                // success flag. The list is built only when all three pass. A non-success HTTP
                // code shows a toast; the other failures are only logged.
                if (response.isSuccessful()) {
                    Log.e(TAG, "onResponse: response.isSuccessful() true");
                    if (userOrderHistoryResponse != null) {
                        Log.e(TAG, "onResponse: response.body() not null");

                        if (userOrderHistoryResponse.getSuccess()) {
                            Log.e(TAG, "onResponse: response.body().getSuccess() true");
                            setupUserOrderHistoryRv(userOrderHistoryResponse.getData());
                        } else {
                            Log.e(TAG, "onResponse: response.body().getSuccess() false");
                        }
                    } else {
                        Log.e(TAG, "onResponse: response.body() null");
                    }
                } else {
                    Toast.makeText(UserOrderHistoryActivity.this, "Server not found. Please try after some time.", Toast.LENGTH_LONG).show();
                    Log.e(TAG, "onResponse: response.isSuccessful() false");
                }
            }

            @Override
            public void onFailure(Call<UserOrderHistoryResponse> call, Throwable t) {
                // A network failure leaves whatever list is already showing.
                Log.e(TAG, "onFailure: error : " + t.getMessage());
            }
        });
    }

    private void setupUserOrderHistoryRv(List<Datum> data) {
        // A new adapter and layout manager are created on each call, replacing the previous ones
        // rather than updating them.
        UserOrderHistoryAdapter userOrderHistoryAdapter = new UserOrderHistoryAdapter(data, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(rvUserOrderHistory.getContext(), LinearLayoutManager.VERTICAL, false);
        rvUserOrderHistory.setLayoutManager(layoutManager);
        rvUserOrderHistory.setAdapter(userOrderHistoryAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the history after returning from another
        // screen.
        getPageContent(SharedPreferenceUtil.getInt("userId", 0));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition helper runs after the default back handling.
        Utility.exitActivityWithTransition(this);
    }
}
