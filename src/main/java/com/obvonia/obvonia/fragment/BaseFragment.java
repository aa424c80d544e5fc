/*
 * Tab page fragment that fills three RecyclerViews for the slug in its arguments: a horizontal
 * banner strip, a vertical collection list and a horizontal row of child pages. Each list comes
 * from its own asynchronous Retrofit call. The call parses the JSON body with Gson into a field
 * list and then binds it by building a new adapter. A loaded flag per list lets a recreated view
 * rebind the held data instead of fetching again. While the fragment is resumed, a Handler
 * advances the banner strip every three seconds. The my-plan slug skips the collection fetch at
 * view creation and reloads it on every resume instead.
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
import com.obvonia.obvonia.adapter.AdapterCollection;
import com.obvonia.obvonia.adapter.AdapterFeedChildPage;
import com.obvonia.obvonia.models.BannerModel;
import com.obvonia.obvonia.models.CollectionModel;
import com.obvonia.obvonia.models.FeedChildPageModel;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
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

public class BaseFragment extends Fragment {


    private static final String TAG = "BaseFragment";
    /**
     * Each flag is set once its successful response body has been read, before the JSON is parsed;
     * onCreateView reads them to choose between fetching and rebinding the held list.
     */
    private boolean isDataLoaded = false;
    private boolean isBannerDataLoaded = false;
    private boolean isFeedChildPageDataLoaded = false;

    private ArrayList<CollectionModel> arrCollectionList = new ArrayList<>();
    private RecyclerView rvCollections = null;
    private AdapterCollection adapterCollection;

    private ArrayList<BannerModel> arrBannerList = new ArrayList<>();
    private RecyclerView rvBanners = null;
    private AdapterBanner adapterBanner;

    /**
     * Stays null until a child-page response contains a cards array, and initFeedChildPages is
     * only reached after that assignment.
     */
    private ArrayList<FeedChildPageModel> arrFeedChildPages;
    private AdapterFeedChildPage adapterFeedChildPage;
    private RecyclerView rvFeedChildPages;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the rotation runnable runs on that thread.
     */
    private final Handler bannerChangeHandler = new Handler();
    /**
     * Kept from onCreateView so that onResume can hand it to getPageContent for the my-plan
     * reload.
     */
    View rootView;

    private Runnable runnableCode = null;
    /**
     * Survives pause and resume, so rotation picks up from the last banner shown rather than from
     * 0.
     */
    private int currentBannerPosition = 0;


    /**
     * Callers must create the fragment here or otherwise set a slug argument, because view
     * creation, onResume and every fetch read slug from the arguments and call equals on it.
     */
    public static Fragment newInstance(int sectionNumber, String slug) {
        Log.e(TAG, "newInstance: " + slug);
        Fragment fragment = new BaseFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putString("slug", slug);
        fragment.setArguments(args);
        return fragment;
    }

    public BaseFragment() {
        Log.e(TAG, "BaseFragment: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        final View view = inflater.inflate(R.layout.fragment_main, container, false);
        rvCollections = view.findViewById(R.id.rvCollections);
        rvBanners = view.findViewById(R.id.rvBanners);
        rvFeedChildPages = view.findViewById(R.id.rvFeedChildPages);
        String slug = getArguments().getString("slug");

        // On the first view each flag is false, so each list is fetched. If the view is later
        // destroyed and recreated for this same instance, the fields keep their values and the
        // held lists are bound to the new RecyclerViews.
        if (!isBannerDataLoaded) {
            getBannerContent(view);
        } else {
            initBanner(view);
        }
        // my-plan fetches nothing here because onResume, which runs after view creation, fetches
        // it each time.
        if (!slug.equals("my-plan")) {
            if (!isDataLoaded) {
                getPageContent(view);
            } else {
                init(view);
            }
        }
        if (!isFeedChildPageDataLoaded) {
            getFeedChildPageList(view);
        } else {
            initFeedChildPages(view);
        }
        rootView = view;
        return view;
    }

    /**
     * Each run moves the banner one step and then reposts itself for 3000 ms later. It keeps
     * rescheduling while no banners are loaded, so rotation starts on its own once data arrives;
     * only onPause ends the loop.
     */
    private void setupBannerChange() {
        runnableCode = new Runnable() {
            @Override
            public void run() {
                if (isBannerDataLoaded && !arrBannerList.isEmpty()) {
                    final int itemCount = arrBannerList.size();
                    // With 4 banners at position 3, (3 + 1) % 4 wraps to 0; the isEmpty check
                    // above keeps itemCount from being zero.
                    currentBannerPosition = (currentBannerPosition + 1) % itemCount;
                    Log.e(TAG, "Called on main thread" + currentBannerPosition);
                    // The adapter exists only after initBanner has run, so scrolling waits until
                    // the list is bound.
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
        String slug = getArguments().getString("slug");
        Log.e(TAG, "onResume: " + slug);
        // A new runnable is posted on each resume, and onPause removes the current one, so a
        // single rotation loop runs at a time as long as the calls alternate.
        setupBannerChange();
        // The my-plan content is fetched again on each resume rather than once; rootView is
        // already set because onCreateView comes before onResume.
        if (slug.equals("my-plan"))
            getPageContent(rootView);

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: " + getArguments().getString("slug"));
        // Removing the callback stops the loop that reposts itself, which would otherwise keep
        // scrolling while the fragment is paused.
        if (runnableCode != null) {
            bannerChangeHandler.removeCallbacks(runnableCode);
        }
    }


    private void initBanner(View view) {

        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size; a new
        // adapter wraps whatever list arrBannerList holds at this moment.
        rvBanners.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvBanners.setHasFixedSize(true);
        adapterBanner = new AdapterBanner(getActivity(), arrBannerList);
        rvBanners.setAdapter(adapterBanner);
    }

    /**
     * A new adapter is built on every call because each response replaces the list object rather
     * than filling the old one.
     */
    private void init(View view) {
        rvCollections.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapterCollection = new AdapterCollection(getActivity(), arrCollectionList);
        rvCollections.setAdapter(adapterCollection);
    }

    private void initFeedChildPages(View view) {
        String slug = getArguments().getString("slug");
        rvFeedChildPages.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The slug goes to the adapter along with the list, tying each child-page item to this
        // section.
        adapterFeedChildPage = new AdapterFeedChildPage(slug, getActivity(), arrFeedChildPages);
        rvFeedChildPages.setAdapter(adapterFeedChildPage);
    }

    /**
     * Requests the banners for this slug. On success the cards array becomes arrBannerList and is
     * bound through initBanner. Retrofit on Android delivers callbacks on the main thread, so
     * binding views here is allowed. Error responses and network failures are only logged and
     * leave the flag false, so the next view creation tries again.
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
                        // The flag is set before parsing, so a body with no cards array still
                        // counts as loaded and later views rebind the previous list.
                        isBannerDataLoaded = true;
                        JSONObject objJson = new JSONObject(responseString);
                        JSONArray arrCards = objJson.optJSONArray("cards");
                        Log.e("WSCALL", responseString);
                        if (arrCards != null) {
                            Type listType = new TypeToken<List<BannerModel>>() {
                            }.getType();
                            // String.valueOf turns the org.json array back into JSON text so Gson
                            // can map it to a List of BannerModel.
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
     * Sends the slug, plus the token and secret key read from SharedPreferenceUtil, with the page
     * request. The data array of the response becomes arrCollectionList and is bound through init.
     * When data is missing, the old list stays in place and nothing is rebound.
     */
    private void getPageContent(View view) {
        String slug = getArguments().getString("slug");
        String token = SharedPreferenceUtil.getString("token", "");
        String secretKey = SharedPreferenceUtil.getString("secret_key", "");
        Call<ResponseBody> callGetItems = WSUtils.getClient().getPage(slug, token, secretKey);
        callGetItems.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        Log.e(TAG, "onResponse: page content " + responseString);
                        isDataLoaded = true;
                        JSONObject objJson = new JSONObject(responseString);
                        JSONArray arrData = objJson.optJSONArray("data");
                        Log.e("WSCALL", responseString);
                        if (arrData != null) {
                            Type listType = new TypeToken<List<CollectionModel>>() {
                            }.getType();
                            arrCollectionList = new Gson().fromJson(String.valueOf(arrData), listType);
                            init(view);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onResponse: error getPage");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: error getPage " + t.getMessage());
            }
        });
    }

    /**
     * Follows the same steps as getBannerContent, but maps the cards array to FeedChildPageModel
     * items for the horizontal child-page row.
     */
    private void getFeedChildPageList(View view) {
        String slug = getArguments().getString("slug");
        Call<ResponseBody> callGetItems = WSUtils.getClient().feedPageChildList(slug);
        callGetItems.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        Log.e(TAG, "onResponse: getFeedChildPageList " + responseString);
                        isFeedChildPageDataLoaded = true;
                        JSONObject objJson = new JSONObject(responseString);
                        JSONArray arrCards = objJson.optJSONArray("cards");
                        Log.e("WSCALL", responseString);
                        if (arrCards != null) {
                            Type listType = new TypeToken<List<FeedChildPageModel>>() {
                            }.getType();
                            arrFeedChildPages = new Gson().fromJson(String.valueOf(arrCards), listType);
                            initFeedChildPages(view);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onResponse: getFeedChildPageList error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: getFeedChildPageList error2 " + t.getMessage());
            }
        });
    }


}
