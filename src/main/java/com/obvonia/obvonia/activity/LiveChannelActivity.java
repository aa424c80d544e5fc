/*
 * Plays one channel stream in an Android screen and keeps a per-session presence record that
 * enforces a limit on concurrent viewers. The stream link arrives encrypted in the starting
 * Intent. onStart asks the server whether the account is active, and only on success is the link
 * decrypted, optionally rewritten by a URL helper, and handed to an ExoPlayer built as DASH or
 * HLS, with Widevine DRM when requested. Meanwhile onCreate loads a horizontal related-channel
 * list and any promotional popups. onResume reads the account's Firestore session documents, shows
 * a blocking dialog when enough other sessions are fresh, and starts a once-a-second timestamp
 * heartbeat that onPause stops and deletes. Fullscreen state is shared by the button toggle, the
 * orientation sensor listener and configuration changes.
 */
package com.obvonia.obvonia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.adapter.RelatedChannelAdapter;
import com.obvonia.obvonia.allrites.VideoPlayerAPI;
import com.obvonia.obvonia.models.LiveChannelModel;
import com.obvonia.obvonia.models.getuserdetails.GetUserDetailsResponse;
import com.obvonia.obvonia.models.getuserdetails.Popup;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.DistroTV;
import com.obvonia.obvonia.utility.Globals;
import com.obvonia.obvonia.utility.MCrypt;
import com.obvonia.obvonia.utility.StringUtils;
import com.obvonia.obvonia.utility.Utility;
import com.obvonia.obvonia.webapi.WSUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onCreate registers this activity as the click listener of both the fullscreen icon and the live
 * button, so both are handled in onClick.
 */
public class LiveChannelActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "LiveChannelActivity";
    VideoPlayerAPI api = new VideoPlayerAPI();
    String coverImage;
    String hlsLink;
    /**
     * Stays null until decryptHlslink runs, so onStart uses it to choose between the activation
     * check and resuming the existing player. The URL helper callback can later replace it with
     * the generated link.
     */
    String decryptedHlsLink;
    /**
     * True while playback follows the live edge; the live button acts only when this is false.
     */
    boolean isLive = true;
    ImageView ivLive, ivFullscreen, ivLogo;
    TextView tvTitle, tvDescription, tvRelatedText;
    String title;
    String description;
    String logo;
    boolean isLiveChannel;
    int drm;
    boolean isDistro = false;
    RecyclerView rvRelatedChannels;

    RelatedChannelAdapter relatedChannelAdapter;
    List<LiveChannelModel> arrRelatedChannelList = new ArrayList<>();

    String boxNumberOrUsername;
    String phone;
    String sessionId;
    String branchName;
    int userTypeSelected;
    int planId;
    int numUsers;
    /**
     * Drives the presence heartbeat. onPause removes every callback and message on it, which ends
     * the runnable's self-rescheduling.
     */
    Handler userActiveHandler = new Handler();
    OrientationEventListener orientationEventListener;

    private PlayerView playerView;
    private ExoPlayer player;
    private boolean isFullscreen = false;
    /**
     * Captured when the player is first built, and restored when leaving fullscreen in fullScreen
     * or onConfigurationChanged.
     */
    ViewGroup.LayoutParams originalPlayerLayoutParams;
    boolean isWidevineDrm = false;
    /**
     * Passed as the Widevine license URI when isWidevineDrm is set; getStringExtra leaves it null
     * when the Intent lacks the extra.
     */
    String drmLicenseUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_live_channel);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView = findViewById(R.id.playerView);

        // Every Intent extra is read once here, and the later steps work only from these fields.
        Intent in = getIntent();
        coverImage = in.getStringExtra("COVER_IMAGE");
        hlsLink = in.getStringExtra("HLS_LINK");
        title = in.getStringExtra("TITLE");
        description = in.getStringExtra("DESCRIPTION");
        logo = in.getStringExtra("logo");
        isLiveChannel = in.getBooleanExtra("is_live_channel", true);
        drm = in.getIntExtra("drm", 0);
        isDistro = in.getBooleanExtra("isDistro", false);
        isWidevineDrm = in.getBooleanExtra("isWidevineDrm", false);
        drmLicenseUrl = in.getStringExtra("drmLicenseUrl");

        Log.e(TAG, "onCreate: drm" + drm);
        Log.e(TAG, "onCreate: is distro " + isDistro);
        Log.e(TAG, ">>onCreate: hls link " + hlsLink);
        if (drm == 1) {
            Log.e(TAG, "onCreate: allrites code");

        }
        super.onCreate(savedInstanceState);

        tvTitle = findViewById(R.id.tvTitle);
        tvRelatedText = findViewById(R.id.tvRelatedText);

        tvDescription = findViewById(R.id.tvDescription);
        ivLogo = findViewById(R.id.ivLogo);

        ivFullscreen = findViewById(R.id.exo_fullscreen_icon);
        ivFullscreen.setOnClickListener(this);

        ivLive = findViewById(R.id.live);
        ivLive.setOnClickListener(this);
        rvRelatedChannels = findViewById(R.id.rvRelatedChannels);

        // Session identity used to build the Firestore path users/branch/box-or-username/session.
        // It is read once, so a login change during this screen's life is not picked up.
        boxNumberOrUsername = SharedPreferenceUtil.getString("LOGIN_BOX_OR_USERNAME", "");
        phone = SharedPreferenceUtil.getString("LOGIN_PHONE_NUMBER", "");
        sessionId = SharedPreferenceUtil.getString("session_id", "");
        userTypeSelected = SharedPreferenceUtil.getInt("LOGIN_USERTYPE", 0);
        planId = SharedPreferenceUtil.getInt("plan_id", 0);
        numUsers = SharedPreferenceUtil.getInt("num_concurrent_users", 0);

        // The login type code picks the branch document name; any other code keeps the initial
        // value, and that value still forms the Firestore path.
        branchName = "";
        if (userTypeSelected == 1) {
            branchName = "cable_users";
        } else if (userTypeSelected == 2) {
            branchName = "broadband_users";
        } else if (userTypeSelected == 3) {
            branchName = "nonmeghbela_users";
        }


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both requests complete asynchronously, while playback waits for onStart's activation
        // check.
        getRelatedChannels();
        orientationChecking();

        getUserDetails();

    }


    /**
     * Fetches popups for the value stored under "phone", a different preference key from the login
     * phone read in onCreate. It shows each popup whose whereToShow is "5" while isNewUser is 1 or
     * 2. With two such popups, two dialogs open and the popupDialog field keeps only the second.
     */
    private void getUserDetails() {
        String mPhoneNumber = SharedPreferenceUtil.getString("phone", "");
        Call<GetUserDetailsResponse> call = WSUtils.getClient().getUserDetails(mPhoneNumber);
        call.enqueue(new Callback<GetUserDetailsResponse>() {
            @Override
            public void onResponse(Call<GetUserDetailsResponse> call, retrofit2.Response<GetUserDetailsResponse> response) {
                if (response.isSuccessful()) {

                    for (Popup pop : response.body().getPopup()) {
                        if (pop.getWhereToShow().equals("5") && (response.body().getIsNewUser() == 1 || response.body().getIsNewUser() == 2)) {
                            popupDialog(pop.getPopupUrl(), pop.getUrl());
                        }
                    }
                } else {
                    Log.e("LiveChannelActivity", "onResponse: connection error");
                }
            }

            @Override
            public void onFailure(Call<GetUserDetailsResponse> call, Throwable t) {
                Log.e("LiveChannelActivity", "onFailure: connection error" + t.getMessage());
            }

        });
    }

    Dialog popupDialog;

    /**
     * Builds a full-screen dialog with a transparent background that shows the image at url.
     * Tapping the surrounding layout dismisses it, and tapping the image opens path through
     * Utility.goToLink. The dialog is kept in the field so onConfigurationChanged can dismiss it
     * on rotation.
     */
    public void popupDialog(String url, String path) {

        Log.e(TAG, "popupDialog: imageurl " + url);
        Log.e(TAG, "popupDialog: linkurl " + path);
        try {
            popupDialog = new AppCompatDialog(this);
            popupDialog.setContentView(R.layout.dialog_popup);
            popupDialog.setCancelable(true);
            popupDialog.show();
            if (popupDialog.getWindow() != null) {
                popupDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // setStatusBarColor and the system-bar flag exist only from Lollipop on, hence the
                // version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    popupDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    popupDialog.getWindow().setStatusBarColor(getResources().getColor(R.color.blueButtonGradientCenter));
                }

                RelativeLayout rlPopup = popupDialog.findViewById(R.id.rlPopup);

                rlPopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        popupDialog.dismiss();
                    }
                });

                ImageView imgView = popupDialog.findViewById(R.id.ivPopupImage);
                // Glide.with(this) ties the load to this activity's lifecycle, so it is cancelled
                // when the activity is destroyed.
                Glide.with(this).load(url).thumbnail(0.1f).into(imgView);

                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utility.goToLink(LiveChannelActivity.this, path);
                    }
                });


            }
        } catch (Exception e) {
        }
    }


    /**
     * Runs only after a successful activation check. It fills the logo, title and description,
     * then decrypts the Intent's link with a key and IV built from stored values plus fixed
     * suffixes. The plain link either goes through the URL helper or starts the player directly.
     * When the Intent had no link, only the header is filled and no player is built.
     */
    private void decryptHlslink() {
        Log.e(TAG, "decryptHlslink: logo " + logo);
        Glide.with(getApplicationContext()).load(logo).thumbnail(0.1f).into(ivLogo);

        if (StringUtils.isNotNullOrEmpty(title)) {
            tvTitle.setText(title);
        }

        if (StringUtils.isNotNullOrEmpty(description)) {
            tvDescription.setText(description);
        }

        if (StringUtils.isNotNullOrEmpty(hlsLink)) {
            String iV = SharedPreferenceUtil.getString("iv", "") + "8d55dcc9";
            String key = SharedPreferenceUtil.getString("key", "") + "5e534f53";

            // a missing stored iv or key means the user has to log in again
            if ("8d55dcc9".equals(iV) || "5e534f53".equals(key)) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                return;
            }

            // The decrypted bytes become text in the platform default charset, which is UTF-8 on
            // Android. A failed decryption is printed and leaves value null, but an empty string
            // is still stored. Later onStart calls therefore skip the activation check and go
            // straight to setupPlayer.
            MCrypt mCrypt = new MCrypt(key, iV);
            String value = null;
            try {
                value = new String(mCrypt.decrypt(hlsLink));
            } catch (Exception e) {
                e.printStackTrace();
            }
            decryptedHlsLink = value != null ? value.trim() : "";
            Log.e(TAG, ">>initPlayer: hlslink " + decryptedHlsLink);
            if (isDistro) {
                getDistroValues();
            } else {
                setupPlayer();
            }
        }
    }

    /**
     * Hands the decrypted link to the helper. Its onUrlGenerated callback swaps in the generated
     * URL and only then builds the player, so until that callback decryptedHlsLink still holds the
     * decrypted link.
     */
    private void getDistroValues() {
        DistroTV distroTV = new DistroTV(this, decryptedHlsLink, new DistroTV.Actions() {
            @Override
            public void onUrlGenerated(String url) {
                Log.e(TAG, "onUrlGenerated: " + url);
                decryptedHlsLink = url;
                setupPlayer();
            }
        });

        distroTV.getDistroUrl();
    }

    /**
     * For a live stream, seekToDefaultPosition jumps to the live edge. Playback then resumes, and
     * the icon and flag switch back to live.
     */
    private void setLive() {
        player.seekToDefaultPosition();
        player.setPlayWhenReady(true);
        ivLive.setImageResource(R.drawable.live);
        isLive = true;
    }

    private void setLiveOff() {
        ivLive.setImageResource(R.drawable.live_off);
        isLive = false;
    }

    /**
     * When a player already exists, for example after onStop paused it, this only resumes
     * playback. The source is therefore built once per activity instance, because releasePlayer
     * runs only in onDestroy.
     */
    private void setupPlayer() {

        if (player != null) {
            player.setPlayWhenReady(true);
            return;
        }

        Context context = this;

        // Network type changes do not reset the bandwidth estimate. For DASH, segments are fetched
        // through the factory carrying the meter, which sits inside the chunk source, and the
        // manifest through the second factory. HLS uses only the second factory, so the meter sees
        // no HLS traffic.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context)
                .setResetOnNetworkTypeChange(false)
                .build();

        DefaultHttpDataSource.Factory manifestDataSourceFactory =
                new DefaultHttpDataSource.Factory().setUserAgent(getPackageName()).setTransferListener(bandwidthMeter);
        DefaultDashChunkSource.Factory dashChunkSourceFactory =
                new DefaultDashChunkSource.Factory(manifestDataSourceFactory);
        DefaultHttpDataSource.Factory mediaDataSourceFactory =
                new DefaultHttpDataSource.Factory().setUserAgent(getPackageName());

        String videoUri = decryptedHlsLink;
        Uri uri = Uri.parse(videoUri);
        MediaItem mediaItem;
        MediaSource mediaSource;
        Log.e(TAG, "setupPlayer: video uri " + videoUri);
        Log.e(TAG, "setupPlayer: drm license url" + drmLicenseUrl);
        // The stream type is chosen only by the last path segment's extension, case-insensitively.
        // ".../index.MPD" plays as DASH, and so does ".../a.mpd?token=x", because the query is not
        // part of the segment. Anything else is treated as HLS, a link with no path too (the empty
        // one a failed decryption leaves).
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().toLowerCase().endsWith(".mpd")) {

            if (isWidevineDrm) {
                mediaItem = new MediaItem.Builder().setUri(uri)
                        .setDrmConfiguration(
                                new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                                        .setLicenseUri(drmLicenseUrl)
                                        .build()

                        ).setMimeType(MimeTypes.APPLICATION_MPD)
                        .setTag(null)
                        .build();


                mediaSource = new DashMediaSource.Factory(dashChunkSourceFactory, mediaDataSourceFactory)
                        .createMediaSource(mediaItem);
            } else {
                mediaItem = new MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_MPD).setTag(null).build();
                mediaSource = new DashMediaSource.Factory(dashChunkSourceFactory, mediaDataSourceFactory).createMediaSource(mediaItem);
            }
        } else {

            if (isWidevineDrm) {

                mediaItem = new MediaItem.Builder().setUri(uri)
                        .setDrmConfiguration(
                                new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                                        .setLicenseUri(drmLicenseUrl)
                                        .build()

                        ).setMimeType(MimeTypes.APPLICATION_M3U8)
                        .setTag(null)
                        .build();

                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(mediaItem);

            } else {
                mediaItem = new MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_M3U8).setTag(null).build();
                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);
            }
        }

        // Sets 10-second steps for the player's seek forward and seek back controls.
        player = new ExoPlayer.Builder(context)
                .setSeekForwardIncrementMs(10000L)
                .setSeekBackIncrementMs(10000L)
                .build();


        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        // A timeout of 0 keeps the controls visible until the user hides them.
        playerView.setControllerShowTimeoutMs(0);
        // RESIZE_MODE_FILL stretches the video to the view's bounds and ignores its aspect ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        originalPlayerLayoutParams = playerView.getLayoutParams();
        // Passing true resets the position, so playback starts at the source's default position,
        // which is the live edge for a live stream.
        player.setMediaSource(mediaSource, true);
        player.prepare();

    }

    /**
     * Called only from onDestroy. Nulling the field lets a later setupPlayer call build a fresh
     * player.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * On the first start decryptedHlsLink is null, so playback waits for the chain activation
     * check, decryption, player. On later starts the existing player resumes.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (decryptedHlsLink == null) {
            checkUserActivation();
        } else {
            setupPlayer();
        }
    }

    /**
     * Pauses without releasing so that a restart can resume; it does nothing before the player
     * exists.
     */
    private void stopPlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            // Resumed later from here, behind the live point, so the live button can return to it.
            setLiveOff();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        firebaseCheck();
    }

    /**
     * Before API 24 there is no multi-window mode, so playback stops here; from API 24 it stops in
     * onStop, which keeps a paused but visible window playing. The heartbeat also stops here, and
     * this session's presence document is deleted.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            stopPlayer();
        }

        if (userActiveHandler != null) {
            userActiveHandler.removeCallbacksAndMessages(null);
        }
        firebaseDelete();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            stopPlayer();
        }
    }

    /**
     * Releases the player and disables the orientation listener that orientationChecking enabled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        orientationEventListener.disable();
    }

    /**
     * A tap on the live button while already live does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exo_fullscreen_icon) {
            fullScreen();
        } else if (v.getId() == R.id.live && !isLive) {
            setLive();
        }
    }

    /**
     * Entering fullscreen locks landscape and sets MATCH_PARENT layout params on the view. Leaving
     * locks portrait and restores the params captured in setupPlayer. The orientation listener can
     * later undo either lock by switching to SENSOR.
     */
    private void fullScreen() {
        if (isFullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerView.setLayoutParams(originalPlayerLayoutParams);
            isFullscreen = false;
        } else {
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            playerView.setLayoutParams(lp);
            isFullscreen = true;
        }
    }

    /**
     * When the device is tilted near 90 or 270 degrees, the requested orientation returns to
     * SENSOR, releasing any lock set by fullScreen. For example, a reading of 95 unlocks, while
     * 100 or 180 do not. This fires on every matching reading, not only once.
     */
    private void orientationChecking() {
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (epsilonCheck(orientation, 90, 10) || epsilonCheck(orientation, 270, 10)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    Log.e(TAG, "onOrientationChanged: orientation:" + orientation);
                }
            }

            // The bounds are strict: for b of 90 and epsilon of 10, only 81 through 99 pass.
            private boolean epsilonCheck(int a, int b, int epsilon) {
                return a > b - epsilon && a < b + epsilon;
            }
        };

        orientationEventListener.enable();
    }

    /**
     * Keeps isFullscreen and the view's layout in step with the actual orientation, whether the
     * toggle or the sensor caused the change, and dismisses any open popup.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged: ");

        if (popupDialog != null) {
            if (popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e(TAG, "onConfigurationChanged: portrait ");
            // Null until setupPlayer has run, so rotating before playback starts leaves the layout
            // as it is.
            if (originalPlayerLayoutParams != null) {
                playerView.setLayoutParams(originalPlayerLayoutParams);
            }
            isFullscreen = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(TAG, "onConfigurationChanged: landscape");
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerView.setLayoutParams(lp);
            isFullscreen = true;
        }
    }

    /**
     * Asks the server whether the stored login phone and user type are active. A true success
     * field starts decryption and playback. A false one shows the expired dialog, whose Ok ends
     * the screen. HTTP errors, network failures and unparsable bodies are only logged, and no
     * player is built.
     */
    private void checkUserActivation() {
        Log.e(TAG, "checkUserActivation: ");

        String phoneNumber = SharedPreferenceUtil.getString("LOGIN_PHONE_NUMBER", "");
        int userType = SharedPreferenceUtil.getInt("LOGIN_USERTYPE", 0);

        Call<ResponseBody> call = WSUtils.getClient().checkUserActivation(phoneNumber, Integer.toString(userType));

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String resJson = response.body().string();
                        Log.e(TAG, "checkUserActivation onResponse: " + resJson);
                        JSONObject jsonObject = new JSONObject(resJson);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            decryptHlslink();
                        } else {
                            showDialog(getResources().getString(R.string.validity_expired), getResources().getString(R.string.validity_expired_text));
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "checkUserActivation onResponse: error");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.e(TAG, "checkUserActivation onFailure: error" + t.getMessage());
            }
        });
    }

    /**
     * Loads channels related to the Intent's collection_id and channel_id, each 0 when absent, and
     * parses data.cards into LiveChannelModel objects with Gson. A missing data or cards field, an
     * HTTP error or a network failure hides the heading. Read or JSON errors are only printed and
     * leave the heading visible.
     */
    private void getRelatedChannels() {
        Log.e(TAG, "getRelatedChannels: ");

        Intent intent = getIntent();
        int collection_id = intent.getIntExtra("collection_id", 0);
        int channel_id = intent.getIntExtra("channel_id", 0);

        Log.e(TAG, "getRelatedChannels: collection id : " + collection_id + " channel id " + channel_id);

        Call<ResponseBody> call = WSUtils.getClient().getRelatedChannels(Integer.toString(collection_id), Integer.toString(channel_id));

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String resJson = response.body().string();
                        Log.e(TAG, "getRelatedChannels onResponse: " + resJson);

                        JSONObject jsonObject = new JSONObject(resJson);
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        JSONArray arr = jsonData != null ? jsonData.optJSONArray("cards") : null;

                        if (arr != null) {

                            Type type = new TypeToken<List<LiveChannelModel>>() {
                            }.getType();
                            arrRelatedChannelList = new Gson().fromJson(String.valueOf(arr), type);

                            Log.e(TAG, "getRelatedChannels onResponse:  arrRelatedChannelList size" + arrRelatedChannelList.size());
                            setupRelatedRv();
                        } else {
                            tvRelatedText.setVisibility(View.GONE);
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "getRelatedChannels onResponse: error");
                    tvRelatedText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.e(TAG, "getRelatedChannels onFailure: error" + t.getMessage());
                tvRelatedText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An empty list hides the heading but still installs an adapter. The list is handed to the
     * adapter as it is.
     */
    private void setupRelatedRv() {

        if (arrRelatedChannelList != null) {
            Log.e(TAG, "setupRelatedRv: arr related count " + arrRelatedChannelList.size());

            if (arrRelatedChannelList.size() == 0) {
                tvRelatedText.setVisibility(View.GONE);
            }

            rvRelatedChannels.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            relatedChannelAdapter = new RelatedChannelAdapter(arrRelatedChannelList, this);
            rvRelatedChannels.setAdapter(relatedChannelAdapter);
        }
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps leave it open. Ok is the only
     * way out, and it finishes the activity.
     */
    private void showDialog(String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }



    /*
     * Firebase code
     * */


    private void firebaseWrite() {
        // Writes this session's heartbeat: set replaces the document at
        // users/branch/box-or-username/sessionId with the current time in whole seconds. It is
        // skipped when Globals holds no Firestore instance.
        if (Globals.db != null) {

            Long tsLong = System.currentTimeMillis() / 1000;

            Map<String, Object> user = new HashMap<>();
            user.put("timestamp", tsLong);

            Log.e(TAG, "firebaseWrite: branchname=" + branchName);
            Log.e(TAG, "firebaseWrite: boxNumber" + boxNumberOrUsername);
            Log.e(TAG, "firebaseWrite: session id" + sessionId);

            Globals.db.collection("users")
                    .document(branchName)
                    .collection(boxNumberOrUsername)
                    .document(sessionId)
                    .set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.e(TAG, "success adding document");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e(TAG, "Error adding document", e);

                        }
                    });


        }
    }

    /**
     * Writes one heartbeat, then reposts itself 1000 ms later on the main-thread handler until
     * onPause clears it. Writing once a second keeps this session well inside the 30-second window
     * that firebaseCheck counts as fresh.
     */
    Runnable userActiveRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "run: user active runnable");
            firebaseWrite();
            userActiveHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Reads every session document of the same account and counts the ones, other than this
     * session, whose timestamp is more than 30 seconds past now minus 30. For example, with now at
     * 1000 a timestamp of 971 counts and 970 does not. If the count reaches the stored limit, the
     * blocking dialog appears: a limit of 2 with two fresh other sessions shows it, and one does
     * not.
     */
    private void firebaseCheck() {
        Log.e(TAG, "firebaseCheck: ");
        if (Globals.db != null) {
            Globals.db.collection("users")
                    .document(branchName)
                    .collection(boxNumberOrUsername)
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            try {
                                if (queryDocumentSnapshots.isEmpty()) {
                                    Log.e(TAG, "onSuccess: query document snapshot empty");
                                } else {
                                    int count = 0;
                                    Long tsLong = System.currentTimeMillis() / 1000;
                                    // On a one-shot get every document appears as an added change,
                                    // so each document is visited.
                                    for (DocumentChange document : queryDocumentSnapshots.getDocumentChanges()) {

                                        // log the all session ids
                                        Log.e(TAG, "firebase document id " + document.getDocument().getId());

                                        if (!document.getDocument().getId().equals(sessionId)) {
                                            Long time = tsLong - 30;
                                            // A document without a timestamp throws here. The
                                            // catch below turns that into a log line, which skips
                                            // the limit check for this whole read.
                                            String val = document.getDocument().getData().get("timestamp").toString();
                                            Long timeStamp = Long.parseLong(val);
                                            Log.e(TAG, "firebase timestamp " + val);
                                            if (timeStamp > time) {
                                                Log.e(TAG, "firebase time very close ");
                                                count++;
                                            }
                                        }
                                    }

                                    // Read afresh from preferences here, not from the numUsers
                                    // field set in onCreate.
                                    int sharedPreferenceUserNumber = SharedPreferenceUtil.getInt("num_concurrent_users", 0);
                                    Log.e(TAG, "concurrent user limit " + sharedPreferenceUserNumber);
                                    Log.e(TAG, "current user count" + count);

                                    if (count >= sharedPreferenceUserNumber) {
                                        Log.e(TAG, "too many concurrent users: ");
                                        showDialog(getResources().getString(R.string.too_many_users), getResources().getString(R.string.too_many_users_text));

                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "firebase exception");
                            }

                            // The heartbeat starts after every successful read that arrives while
                            // the screen is resumed, including when the limit dialog is shown or an
                            // exception was caught. It runs until onPause removes it.
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                userActiveHandler.post(userActiveRunnable);
                            }
                        }

                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(TAG, "onFailure: firebase " + e.getMessage());
                }
            });
        }
    }

    /**
     * Removes this session's document so other devices stop counting it at once instead of after
     * 30 seconds. If Globals.db is null, the resulting exception is caught and logged.
     */
    private void firebaseDelete() {
        try {
            Globals.db.collection("users").document(branchName).collection(boxNumberOrUsername).document(sessionId).delete();
        } catch (Exception e) {
            Log.e(TAG, "firebaseDelete: " + e.getMessage());
        }
    }

}
