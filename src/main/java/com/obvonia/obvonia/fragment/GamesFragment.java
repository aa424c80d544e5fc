/*
 * Games tab that shows a horizontal banner strip fetched for the slug through WSUtils, above a
 * vertical list of game rows. The rows come from a separate client whose Retrofit call returns a
 * typed response object. Both lists are fetched from onCreateView or rebound from held data
 * according to loaded flags. Between onResume and onPause, a Handler advances the banner strip
 * every three seconds.
 */
package com.obvonia.obvonia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.adapter.AdapterBanner;
import com.obvonia.obvonia.adapter.HungamaGamesRowAdapter;
import com.obvonia.obvonia.models.BannerModel;
import com.obvonia.obvonia.models.hungamagames.HungamaGames;
import com.obvonia.obvonia.models.hungamagames.Row;
import com.obvonia.obvonia.webapi.WSUtils;
import com.obvonia.obvonia.webapi.WSUtilsHungamaGames;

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

public class GamesFragment extends Fragment {


    private static final String TAG = "GamesFragment";
    private boolean isDataLoaded = false;
    /**
     * Set once a successful banner body has been read; onCreateView then rebinds arrBannerList
     * instead of fetching again.
     */
    private boolean isBannerDataLoaded = false;

    /**
     * Starts empty and is replaced by the rows list from each successful games response.
     */
    private List<Row> arrHungamesRowList = new ArrayList<>();
    private RecyclerView rvCollections = null;
    private HungamaGamesRowAdapter hungamaGamesRowAdapter;

    private ArrayList<BannerModel> arrBannerList = new ArrayList<>();
    private RecyclerView rvBanners = null;
    private AdapterBanner adapterBanner;
    /**
     * Bound to the looper of the constructing thread; onResume posts the rotation runnable to it
     * and onPause removes it.
     */
    private final Handler bannerChangeHandler = new Handler();

    private Runnable runnableCode = null;
    private int currentBannerPosition = 0;

    /**
     * Callers must set the slug argument this way, since the lifecycle methods and the banner
     * fetch read it from the arguments.
     */
    public static Fragment newInstance(int sectionNumber, String slug) {
        Log.e(TAG, "newInstance: " + slug);
        Fragment fragment = new GamesFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putString("slug", slug);
        fragment.setArguments(args);
        return fragment;
    }

    public GamesFragment() {
        Log.e(TAG, "GamesFragment: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        final View view = inflater.inflate(R.layout.fragment_games, container, false);
        rvCollections = view.findViewById(R.id.rvCollections);
        rvBanners = view.findViewById(R.id.rvBanners);

        // Banners and game rows are loaded independently, so either list may appear first
        // depending on which response arrives first.
        if (!isBannerDataLoaded) {
            getBannerContent(view);
        } else {
            initBanner(view);
        }

        if (!isDataLoaded) {
            getHungamaGames(view);
        } else {
            init(view);
        }

        return view;
    }

    /**
     * Each run advances the banner by one and reposts itself for 3000 ms later, continuing while
     * no banners are loaded, so rotation starts once data arrives; onPause removes it.
     */
    private void setupBannerChange() {
        runnableCode = new Runnable() {
            @Override
            public void run() {
                if (isBannerDataLoaded && !arrBannerList.isEmpty()) {
                    final int itemCount = arrBannerList.size();
                    // With 3 banners at position 2, (2 + 1) % 3 gives 0, so the strip loops back
                    // to the first banner.
                    currentBannerPosition = (currentBannerPosition + 1) % itemCount;
                    Log.e(TAG, "Called on main thread" + currentBannerPosition);
                    // Scrolling waits until initBanner has attached an adapter.
                    if (rvBanners != null && rvBanners.getAdapter() != null) {
                        rvBanners.scrollToPosition(currentBannerPosition);
                    }
                }
                bannerChangeHandler.postDelayed(this, 3000);
            }
        };

        // Start the repeating task
        bannerChangeHandler.postDelayed(runnableCode, 3000);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: " + getArguments().getString("slug"));
        // A new runnable is created per resume; onPause removes the current one, so loops do not
        // pile up as long as the calls alternate.
        setupBannerChange();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: " + getArguments().getString("slug"));
        // Without this removal the loop would keep reposting and scrolling while the fragment is
        // paused.
        if (runnableCode != null) {
            bannerChangeHandler.removeCallbacks(runnableCode);
        }
    }

    /**
     * A new adapter wraps the list arrBannerList holds now, since each response replaces that list
     * object.
     */
    private void initBanner(View view) {
        rvBanners.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvBanners.setHasFixedSize(true);
        adapterBanner = new AdapterBanner(getActivity(), arrBannerList);
        rvBanners.setAdapter(adapterBanner);
    }

    /**
     * The adapter receives the current row list reference, which each games response replaces.
     */
    private void init(View view) {
        rvCollections.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        hungamaGamesRowAdapter = new HungamaGamesRowAdapter(getActivity(), arrHungamesRowList);
        rvCollections.setAdapter(hungamaGamesRowAdapter);
    }

    /**
     * Requests the banners for this slug; on success the cards array is mapped by Gson and bound
     * through initBanner. Error responses and failures are only logged and leave the flag false.
     */
    private void getBannerContent(View view) {
        Log.e(TAG, "getBannerContent: ");
        String slug = getArguments().getString("slug");
        Call<ResponseBody> callGetItems = WSUtils.getClient().getBanner(slug);
        callGetItems.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        Log.e(TAG, "onResponse: " + responseString);
                        // Set before parsing, so a body with no cards array still counts as
                        // loaded.
                        isBannerDataLoaded = true;
                        JSONObject objJson = new JSONObject(responseString);
                        JSONArray arrCards = objJson.optJSONArray("cards");
                        Log.e("WSCALL", responseString);
                        if (arrCards != null) {
                            Type listType = new TypeToken<List<BannerModel>>() {
                            }.getType();
                            arrBannerList = new Gson().fromJson(String.valueOf(arrCards), listType);
                            Log.e(TAG, "onResponse: Banner" + arrBannerList.size());
                            initBanner(view);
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

    /**
     * This Call is typed, so the client's converter maps the body directly and no JSON parsing
     * happens here. The rows are read from data, then body, then rows of that object and bound
     * through init; only a successful response binds, and errors are just logged.
     */
    private void getHungamaGames(View view) {
        Call<HungamaGames> callGetItems = WSUtilsHungamaGames.getClient().hungamaGames();
        callGetItems.enqueue(new Callback<HungamaGames>() {
            @Override
            public void onResponse(Call<HungamaGames> call, Response<HungamaGames> response) {
                if (response.isSuccessful()) {
                    arrHungamesRowList = response.body().getData().getBody().getRows();
                    init(view);
                    Log.e(TAG, "onResponse: hungama games rows" + response.body().getData().getBody().getRows().size());
                } else {
                    Log.e(TAG, "onResponse: error hungamaGames");
                }

            }

            @Override
            public void onFailure(Call<HungamaGames> call, Throwable t) {
                Log.e(TAG, "onFailure: error hungamaGames " + t.getMessage());
            }
        });
    }


}
