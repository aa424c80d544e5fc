/*
 * Searches channels and shows the results in a grid. A search runs when the search field loses
 * focus; the server's "cards" array is parsed by Gson into LiveChannelModel objects and shown
 * through a new AdapterSearch. The navigation buttons work as on the other menu screens: each
 * target replaces this activity, and Browse exits it.
 */
package com.obvonia.obvonia.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.adapter.AdapterSearch;
import com.obvonia.obvonia.models.LiveChannelModel;
import com.obvonia.obvonia.utility.StringUtils;
import com.obvonia.obvonia.utility.Utility;
import com.obvonia.obvonia.webapi.WSUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

	ImageButton btnBrowse, btnAccount, btnOtt, btnOurApps, btnAddons;
	EditText etSearchTerm;
	RecyclerView rvSearch;
	AdapterSearch adapterSearch;

	/**
	 * Holds the text captured at the last loss of focus and is read by search().
	 */
	String searchTerm = null;

	private static final String TAG = "SearchActivity";
	/**
	 * Replaced wholesale by each successful parse rather than appended to.
	 */
	private ArrayList<LiveChannelModel> arrSearchList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fadein_short, R.anim.fadeout_short);
		setContentView(R.layout.activity_search);
		btnBrowse = findViewById(R.id.btnBrowse);
		btnAccount = findViewById(R.id.btnAccount);
		btnOtt = findViewById(R.id.btnOtt);
		btnOurApps = findViewById(R.id.btnOurApps);
		btnAddons = findViewById(R.id.btnAddons);
		etSearchTerm = findViewById(R.id.etSearchTerm);
		rvSearch = findViewById(R.id.rvSearch);
		btnBrowse.setOnClickListener(this);
		btnAccount.setOnClickListener(this);
		btnOtt.setOnClickListener(this);
		btnOurApps.setOnClickListener(this);
		btnAddons.setOnClickListener(this);
		etSearchTerm.setOnFocusChangeListener(this);
		initRecyclerView();
		Utility.showHideOtt(btnOtt);
        Utility.showHideAddon(btnAddons);
	}

	private void initRecyclerView() {
		// Only a screen size of exactly LARGE gives 4 columns. The masked value must equal LARGE,
		// so XLARGE and smaller sizes keep 3.
		int columnCount = 3;
		//Set column count based on tablet or phone
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// on a large screen device ...
			columnCount = 4;
		}
		GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		layoutManager.supportsPredictiveItemAnimations();
		rvSearch.setLayoutManager(layoutManager);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Utility.exitActivityWithTransition(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnAccount:
				Utility.goToActivity(this, MyAccountActivity.class);
				finish();
				break;
			case R.id.btnOtt:
				Utility.goToActivity(this, UserSubscriptionActivity.class);
				finish();
				break;
			case R.id.btnAddons:
				Utility.goToActivity(this, AddonsActivity.class);
				finish();
				break;
			case R.id.btnOurApps:
				Utility.goToActivity(this, OurAppsActivity.class);
				finish();
				break;
			case R.id.btnBrowse:
				Utility.exitActivityWithTransition(this);
				break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {      // Search runs when the search field loses focus
			case R.id.etSearchTerm:
				// hasFocus is false when the field has just lost focus, which is the only case
				// that triggers a search.
				if (!hasFocus) {
					searchTerm = etSearchTerm.getText().toString();
					search();
				}
				break;
		}
	}

	private void search() {
		// A null or empty term shows a toast and sends no request, so leaving the field blank
		// never calls the server.
		if (!StringUtils.isNotNullOrEmpty(searchTerm)) {
			Utility.showToast(this, getResources().getString(R.string.search_term_empty));
			return;
		}
		Utility.showProgess(this);
		Call<ResponseBody> call = WSUtils.getClient().search(searchTerm);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				Utility.hideProgess();
				if (response.isSuccessful()) {
					try {
						String responseString = response.body().string();
						Log.e(TAG, "onResponse: " + responseString);
						JSONObject jsonObject = new JSONObject(responseString);
						// optJSONArray returns null when "cards" is missing or is not an array.
						// Nothing is then updated, and any earlier results stay on screen.
						JSONArray jsonArray = jsonObject.optJSONArray("cards");
						Log.e("WSCALL", responseString);
						if (jsonArray != null) {
							Type listType = new TypeToken<List<LiveChannelModel>>() {
							}.getType();
							// String.valueOf turns the array back into JSON text so Gson can map
							// it to a List of LiveChannelModel through the captured TypeToken.
							arrSearchList = new Gson().fromJson(String.valueOf(jsonArray), listType);
							Log.e(TAG, "onResponse: " + arrSearchList.size());
							loadSearchResults();
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.e(TAG, "onResponse: error");
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Utility.delayHideProgress();
				Log.e(TAG, "onFailure: error" + t.getMessage());
			}
		});
	}

	private void loadSearchResults() {
		// Each search builds and sets a new adapter instead of updating the old one, so the grid
		// always shows only the latest list.
		adapterSearch = new AdapterSearch(SearchActivity.this, arrSearchList);
		rvSearch.setAdapter(adapterSearch);
	}

}
