/*
 * Home screen that, for a logged-in user, loads a list of pages from the web service, shows each
 * one as a tab backed by a fragment, and offers header buttons that open other screens. onCreate
 * wires the buttons and then starts four independent asynchronous requests: the page list, the
 * version check, the user status and the user details. Each callback acts on its own. The version
 * check may replace this screen with the update screen, the status and details checks may open
 * dialogs, and the page list fills the static arrPageList that setupPages and the pager adapter
 * read by position. onResume refreshes the stored video account settings and sends the user to
 * login when the stored login flag is false.
 */
package com.obvonia.obvonia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvonia.obvonia.BuildConfig;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.dialog.NewUserDialog;
import com.obvonia.obvonia.fragment.BaseFragment;
import com.obvonia.obvonia.fragment.GamesFragment;
import com.obvonia.obvonia.interfaces.ChildFeedClickAction;
import com.obvonia.obvonia.models.PageModel;
import com.obvonia.obvonia.models.checkuserstatus.CheckUserStatusRequest;
import com.obvonia.obvonia.models.checkuserstatus.CheckUserStatusResponse;
import com.obvonia.obvonia.models.getuserdetails.GetUserDetailsResponse;
import com.obvonia.obvonia.models.getuserdetails.Popup;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.Globals;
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

public class MainActivity extends AppCompatActivity implements View.OnClickListener, ChildFeedClickAction {

    private static final String TAG = "MainActivity";
    /**
     * Set in firebaseInit and left null if getInstance throws, which is why its later use is
     * guarded by a null check.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    TabLayout tabLayout;
    ImageButton btnAccount, btnSearch, btnOtt, btnOurApps, btnAddons;
    TextView tvLcoName;
    /**
     * Public and static, so the list is shared beyond this instance. getPages replaces it
     * wholesale on each successful load, and SectionsPagerAdapter.getItem reads it by index, so
     * its order must match the tabs added in setupPages.
     */
    public static ArrayList<PageModel> arrPageList = new ArrayList<>();

    boolean pageListLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein_long, R.anim.fadeout_long);
        setContentView(R.layout.activity_main);


        tabLayout = findViewById(R.id.tabs);
        btnAccount = findViewById(R.id.btnAccount);
        btnSearch = findViewById(R.id.btnSearch);

        btnOtt = findViewById(R.id.btnOtt);
        btnOurApps = findViewById(R.id.btnOurApps);
        btnAddons = findViewById(R.id.btnAddons);

        // Empty by default, in which case the label keeps whatever text the layout gives it.
        String lcoName = SharedPreferenceUtil.getString("lcoName", "");
        tvLcoName = findViewById(R.id.tvLcoName);
        if (StringUtils.isNotNullOrEmpty(lcoName))
            tvLcoName.setText(lcoName);

        btnAccount.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        btnOtt.setOnClickListener(this);
        btnOurApps.setOnClickListener(this);
        btnAddons.setOnClickListener(this);

        // The four requests are enqueued in this order but complete in any order. Nothing here
        // waits on another request, so for example the update screen can open before the tabs are
        // built.
        firebaseInit();
        getPages();
        getUpdatedVersion();
        checkUserStatus();
        getUserDetails();


    }

    private void checkUserStatus() {
        // Built from stored values, falling back to an empty phone and user type 0 when nothing
        // has been saved.
        CheckUserStatusRequest checkUserStatusRequest = new CheckUserStatusRequest(SharedPreferenceUtil.getString("phone", ""), SharedPreferenceUtil.getInt("userType", 0));
        Call<CheckUserStatusResponse> call = WSUtils.getClient().checkUserStatus(checkUserStatusRequest);
        call.enqueue(new Callback<CheckUserStatusResponse>() {
            @Override
            public void onResponse(Call<CheckUserStatusResponse> call, Response<CheckUserStatusResponse> response) {
                if (response.isSuccessful()) {
                    // The new-user dialog appears only when both fields equal 2; any other
                    // combination leaves the screen as it is.
                    if (response.body().getIsNewUser() == 2 && response.body().getUserType() == 2) {
                        NewUserDialog dialog = new NewUserDialog(MainActivity.this);
                        // Not cancelable, so back presses and outside taps cannot dismiss it; only
                        // the dialog's own handling can close it.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else {
                    Log.e(TAG, "onResponse: checkUserStatus error" + response.toString());
                }
            }

            @Override
            public void onFailure(Call<CheckUserStatusResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: checkUserStatus error 2" + t.getMessage());
            }
        });
    }


    private void getUpdatedVersion() {
        Log.e(TAG, "getUpdatedVersion: ");
        Call<ResponseBody> call = WSUtils.getClient().getUpdatedVersion();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String respString = response.body().string();
                        JSONObject jsonObject = new JSONObject(respString);

                        Log.e(TAG, "getUpdatedVersion response :" + respString);

                        // The server build number is read as text and compared as a double against
                        // BuildConfig.VERSION_CODE (11100). For example "11101" opens the update
                        // screen, while "11100" or lower keeps this screen.
                        double androidBuildNumber = Double.parseDouble(jsonObject.optString("andriod_buildnumber"));
                        Log.e(TAG, "getUpdatedVersion onResponse: androidBuildNumber: " + androidBuildNumber);
                        Log.e(TAG, "getUpdatedVersion onResponse: currentBuildNumber" + BuildConfig.VERSION_CODE);
                        // optBoolean yields false when the key is missing, so an absent flag is
                        // stored as false. Both flags are saved before the version comparison, so
                        // they persist even when the update screen is opened.
                        SharedPreferenceUtil.putValue("showOtt", jsonObject.optBoolean("ott_tab_android"));
                        Utility.showHideOtt(btnOtt);

                        SharedPreferenceUtil.putValue("showAddon", jsonObject.optBoolean("addon_tab_android"));
                        Utility.showHideAddon(btnAddons);

                        // A newer build on the server forces the update screen
                        if (androidBuildNumber > BuildConfig.VERSION_CODE) {
                            Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so leaving the
                            // update screen does not return here.
                            finish();

                        }

                    } catch (IOException | JSONException e) {
                        Log.e(TAG, "Exception");
                        e.printStackTrace();
                    }


                } else {
                    Log.e(TAG, "ws didnt work");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "api didnt work");
            }
        });

    }


    private void firebaseInit() {
        try {
            // Stored in Globals so other code can share the same Firestore instance.
            Globals.db = FirebaseFirestore.getInstance();
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            Log.e(TAG, "firebaseInit: start exception");
        }

        // Kept in its own try so a failure in getInstance above does not skip this null check and
        // log.
        try {
            if (mFirebaseAnalytics != null)
                mFirebaseAnalytics.setCurrentScreen(this, "TestHome", null);
            else
                Log.e(TAG, "firebaseInit: mFirebaseAnalytics null");
        } catch (Exception e) {
            Log.e(TAG, "onResume: firebase setcurrent screen exception");
        }
    }


    @Override
    public void onClick(View v) {
        // Maps each header button id to the activity it opens; any other view id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.btnSearch:
                Utility.goToActivity(this, SearchActivity.class);
                break;
            case R.id.btnAccount:
                Utility.goToActivity(this, MyAccountActivity.class);
                break;
            case R.id.btnOtt:
                Utility.goToActivity(this, UserSubscriptionActivity.class);
                break;
            case R.id.btnOurApps:
                Utility.goToActivity(this, OurAppsActivity.class);
                break;
            case R.id.btnAddons:
                Utility.goToActivity(this, AddonsActivity.class);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the stored account id
        // and policy key are refreshed each time the screen returns. It is enqueued before the
        // login check, so it still fires when the user is redirected.
        getBrightcoveDetails();
        boolean isLoggedIn = SharedPreferenceUtil.getBoolean("IS_LOGGED_IN", false);
        // A false or missing flag sends the user to login and finishes this screen, so they cannot
        // come back to it without logging in.
        if (!isLoggedIn) {
            Utility.goToActivity(this, LoginActivity.class);
            this.finish();
        }
    }


    private void getBrightcoveDetails() {

        Call<ResponseBody> call = WSUtils.getClient().getBrightcoveDetails();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String respString = response.body().string();
                        Log.e(TAG, "onResponse: getBrightcoveDetails " + respString);

                        JSONArray jsonArray = new JSONArray(respString);
                        // Only the first element of the returned array is read. An empty array
                        // makes getJSONObject throw a JSONException, which the catch below logs.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        Log.e("WSCALL", respString);
                        if (jsonObject != null) {

                            // getString throws when a key is missing. That ends this block before
                            // either value is saved, so the previously stored values stay
                            // unchanged.
                            String brightcoveAccountId = jsonObject.getString("brightcove_id_andriod");
                            String brightcovePolicyKey = jsonObject.getString("policy_id_andriod");

                            Log.e(TAG, "onResponse: brightcoveAccountId:" + brightcoveAccountId);
                            Log.e(TAG, "onResponse: brightcovePolicyKey received");
                            SharedPreferenceUtil.putValue("brightcove_id_andriod", brightcoveAccountId);
                            SharedPreferenceUtil.putValue("policy_id_andriod", brightcovePolicyKey);

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onResponse: getBrightcoveDetails connection error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: getBrightcoveDetails connection error 2 " + t.getMessage());
            }
        });
    }

    private void getPages() {

        // The progress indicator shown here is hidden at the start of both onResponse and
        // onFailure, so every outcome dismisses it.
        Utility.showProgess(this);
        Call<ResponseBody> call = WSUtils.getClient().getPageList();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utility.delayHideProgress();
                if (response.isSuccessful()) {
                    try {
                        String respString = response.body().string();
                        Log.e(TAG, "onResponse: " + respString);
                        JSONObject resObject = new JSONObject(respString);

                        JSONArray jsonArray = resObject.optJSONArray("cards");
                        Log.e("WSCALL", respString);
                        if (jsonArray != null) {
                            // The anonymous TypeToken subclass keeps the generic List<PageModel>
                            // type at runtime, which Gson needs to build PageModel elements
                            // instead of plain maps.
                            Type listType = new TypeToken<List<PageModel>>() {
                            }.getType();
                            // The array is turned back into text with String.valueOf and parsed by
                            // Gson, replacing the shared static list.
                            arrPageList = new Gson().fromJson(String.valueOf(jsonArray), listType);

                            pageListLoaded = true;

                            // Runs on the main thread inside the Retrofit callback, so the tabs
                            // and pager can be built here directly.
                            setupPages();

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onResponse: connection error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utility.delayHideProgress();
                Log.e(TAG, "onFailure: connection error" + t.getMessage());
            }
        });
    }


    private void getUserDetails() {
        String phoneNumber = SharedPreferenceUtil.getString("phone", "");
        Call<GetUserDetailsResponse> call = WSUtils.getClient().getUserDetails(phoneNumber);
        call.enqueue(new Callback<GetUserDetailsResponse>() {
            @Override
            public void onResponse(Call<GetUserDetailsResponse> call, Response<GetUserDetailsResponse> response) {
                if (response.isSuccessful()) {
                    List<Popup> popup = response.body().getPopup();
                    // Every matching popup opens its own dialog, so several matches stack several
                    // dialogs. For example, whereToShow "4" with isNewUser 2 opens one, "4" with
                    // isNewUser 0 opens none, and "6" with isNewUser 3 opens one.
                    for (Popup popupEntity : popup) {

                        if (popupEntity.getWhereToShow().equals("4") && (response.body().getIsNewUser() == 1 || response.body().getIsNewUser() == 2)) {
                            popupDialog(popupEntity.getPopupUrl(),popupEntity.getUrl());
                        } else if (popupEntity.getWhereToShow().equals("6") && (response.body().getIsNewUser() == 0 || response.body().getIsNewUser() == 3)) {
                            popupDialog(popupEntity.getPopupUrl(),popupEntity.getUrl());
                        }

                    }
                } else {
                    Log.e(TAG, "onResponse: connection error");
                }
            }

            @Override
            public void onFailure(Call<GetUserDetailsResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: connection error" + t.getMessage());
            }
        });
    }

    private void getPopupDetails() {
        Call<ResponseBody> call = WSUtils.getClient().getPopupDetails();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String respString = response.body().string();
                        Log.e(TAG, "onResponse: " + respString);
                        if (respString != null) {
                            JSONObject jsonObject = new JSONObject(respString);
                            boolean success = jsonObject.getBoolean("success");
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            if (jsonData != null && success) {
                                String imageurl = jsonData.optString("image");
                                String linkurl = jsonData.getString("url");
                                popupDialog(imageurl, linkurl);
                            }

                        }


                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "onResponse: connection error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure: connection error" + t.getMessage());
            }
        });
    }


    public void popupDialog(String imageurl, String linkurl) {
        Log.e(TAG, "popupDialog: imageurl " + imageurl);
        Log.e(TAG, "popupDialog: linkurl " + linkurl);
        try {
            // The layout is set before show, and the window is adjusted afterwards. Any exception
            // while building the dialog is caught and ignored, so no popup appears.
            final Dialog dialog = new AppCompatDialog(this);
            dialog.setContentView(R.layout.dialog_popup);
            dialog.setCancelable(true);
            dialog.show();
            if (dialog.getWindow() != null) {
                // A full-screen layout with a transparent background makes the popup image cover
                // the whole screen.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Status bar flags and colour exist only on Lollipop and later, so older devices
                // keep their default status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    dialog.getWindow().setStatusBarColor(getResources().getColor(R.color.blueButtonGradientCenter));
                }
                RelativeLayout rlPopup = dialog.findViewById(R.id.rlPopup);
                // Tapping the surrounding layout closes the popup.
                rlPopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ImageView iv = dialog.findViewById(R.id.ivPopupImage);
                // thumbnail(0.1f) first shows a copy at one tenth of the size while the full image
                // loads from imageurl.
                Glide.with(this).load(imageurl).thumbnail(0.1f).into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the image opens the link but does not dismiss the dialog, so it
                        // is still shown when the user comes back.
                        Utility.goToLink(MainActivity.this,linkurl);
                    }
                });

            }
        } catch (Exception e) {

        }
    }


    private void setupPages() {
        // A failed parse or an empty "cards" array leaves the screen with no tabs and no pager
        // adapter.
        if (arrPageList == null)
            return;
        if (arrPageList.size() == 0)
            return;

        // Tabs are added only for non-null entries that have a name, so the others are dropped to
        // keep the pages in step with the tabs.
        for (int i = arrPageList.size() - 1; i >= 0; i--) {
            // The loop walks backwards so each removal shifts only indexes already checked. For
            // example, [A, null, B] checks B, removes the null at index 1, and keeps A, leaving
            // [A, B] and producing two tabs.
            if (arrPageList.get(i) == null || arrPageList.get(i).getName() == null)
                arrPageList.remove(i);
        }
        // Each call adds tabs to tabLayout without clearing the existing ones.
        for (int i = 0; i < arrPageList.size(); i++) {
            if (arrPageList.get(i) != null) {
                if (arrPageList.get(i).getName() != null) {
                    tabLayout.addTab(tabLayout.newTab().setText(arrPageList.get(i).getName()));
                }
            }
        }

        // Fixed tabs are kept for up to three pages. With four or more the tab strip scrolls
        // instead of squeezing the labels.
        if (arrPageList.size() > 3)
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The page count is captured once here, so the adapter's count does not follow later
        // changes to arrPageList.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), arrPageList.size());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // These two listeners keep the pager and the tabs in step: swiping selects the matching
        // tab, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    @Override
    public void onBackPressed() {
        // The default back handling, which would finish the activity, is replaced by a
        // confirmation dialog.
        String title = getResources().getString(R.string.quit);
        String message = getResources().getString(R.string.quit2);
        showDialog(title, message);
    }


    private void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only "Yes" finishes the activity.
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        // Not cancelable, so the dialog closes only through Yes or No. No adds nothing beyond the
        // button's default dismissal.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Called through ChildFeedClickAction, for example by fragments that hold this activity as the
     * listener, and forwards straight to showChildFeedPage.
     */
    @Override
    public void onChildFeedClick(String name, String feedSlug, String childSlug) {
        Log.e(TAG, "onChildFeedClick: feedSlug " + feedSlug + " childSlug " + childSlug);
        showChildFeedPage(name, feedSlug, childSlug);
    }

    /**
     * Passes the feed slug, the child slug and the display name as extras under the keys "slug",
     * "childSlug" and "name", which ChildPageActivity must read with the same keys.
     */
    public void showChildFeedPage(String name, String feedSlug, String childSlug) {
        Log.e(TAG, "showChildFeedPage: ");
        Intent intent = new Intent(MainActivity.this, ChildPageActivity.class);
        intent.putExtra("slug", feedSlug);
        intent.putExtra("childSlug", childSlug);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Set once by the constructor from the filtered list size and returned as-is by getCount.
         */
        private int pageCount = 0;

        public SectionsPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {

            // The name must exactly equal "Games", case included, to get a GamesFragment. Every
            // other page gets a BaseFragment. Both receive the 1-based position, so the first tab
            // gets 1.
            if (MainActivity.arrPageList.get(position).getName().equals("Games")) {
                return GamesFragment.newInstance(position + 1, MainActivity.arrPageList.get(position).getSlug());
            } else {
                return BaseFragment.newInstance(position + 1, arrPageList.get(position).getSlug());
            }
        }

        @Override
        public int getCount() {
            // The pager asks getItem for positions from 0 up to this count minus one, so the count
            // must not exceed arrPageList's size.
            return pageCount;
        }
    }
}
