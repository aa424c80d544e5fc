/*
 * Shows one child page of a feed section as a vertical list of collections. The factory stores
 * both the parent slug and the child slug. onCreateView either fetches the page for that pair or,
 * when this instance already holds loaded data, rebinds the held list. The fetch maps the data
 * array of the JSON response to CollectionModel objects with Gson and binds them through a new
 * AdapterCollection.
 */
package com.obvonia.obvonia.fragment;

import android.os.Bundle;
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
import com.obvonia.obvonia.adapter.AdapterCollection;
import com.obvonia.obvonia.models.CollectionModel;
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

public class ChildPageFragment extends Fragment {


    private static final String TAG = "BaseFragment";
    /**
     * isDataLoaded is set once a successful body has been read, so a view recreated for this same
     * instance rebinds arrCollectionList without a new request.
     */
    private boolean isDataLoaded = false;
    private boolean isBannerDataLoaded = false;
    private boolean isFeedChildPageDataLoaded = false;

    private ArrayList<CollectionModel> arrCollectionList = new ArrayList<>();
    private RecyclerView rvCollections = null;
    private AdapterCollection adapterCollection;

    /**
     * Both slug and childSlug must be set here, since getPageContent reads them from the arguments
     * and sends both with the request.
     */
    public static Fragment newInstance(int sectionNumber, String slug, String childSlug) {
        Log.e(TAG, "newInstance: " + slug);
        Fragment fragment = new ChildPageFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        args.putString("slug", slug);
        args.putString("childSlug", childSlug);
        fragment.setArguments(args);
        return fragment;
    }

    public ChildPageFragment() {
        Log.e(TAG, "ChildPageFragment: ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        final View view = inflater.inflate(R.layout.fragment_child_page, container, false);
        rvCollections = view.findViewById(R.id.rvCollections);

        // The first view always fetches; later views of the same instance reuse the list if a
        // response has already arrived.
        if (!isDataLoaded) {
            getPageContent(view);
        } else {
            init(view);
        }

        return view;
    }



    /**
     * A new adapter wraps the current list reference each time, because a response replaces the
     * list object.
     */
    private void init(View view) {
        rvCollections.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapterCollection = new AdapterCollection(getActivity(), arrCollectionList);
        rvCollections.setAdapter(adapterCollection);
    }


    /**
     * Requests the child page for slug and childSlug; unlike BaseFragment's page request, no token
     * or key is sent. Error responses and failures are only logged.
     */
    private void getPageContent(View view) {
        String slug = getArguments().getString("slug");
        String childSlug = getArguments().getString("childSlug");
        Call<ResponseBody> callGetItems = WSUtils.getClient().feedPageChild(slug, childSlug);
        callGetItems.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        Log.e(TAG, "onResponse: " + responseString);
                        // The flag is set before parsing, so a body that is not valid JSON or
                        // lacks a data array still counts as loaded.
                        isDataLoaded = true;
                        JSONObject objJson = new JSONObject(responseString);
                        JSONArray arrData = objJson.optJSONArray("data");
                        Log.e("WSCALL", responseString);
                        if (arrData != null) {
                            Type listType = new TypeToken<List<CollectionModel>>() {
                            }.getType();
                            // String.valueOf turns the array back into JSON text for Gson; a
                            // missing data array skips this step and leaves the old list bound.
                            arrCollectionList = new Gson().fromJson(String.valueOf(arrData), listType);
                            init(view);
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
