/*
 * Shows a list of channel tiles in a RecyclerView and turns a tap on a tile into in-app playback
 * or a hand-off to another installed app. onCreateViewHolder picks one of three layouts from
 * iconType, and onBindViewHolder loads the tile image with Glide and attaches a click handler only
 * when the item has a link. A tap first asks CheckSubscription about the item's channel id and
 * content type, and only a subscribed, error-free answer reaches clickAction. clickAction branches
 * on the item's content type: it opens LiveChannelActivity, opens a deep link or launches another
 * app directly, or shows a confirm dialog whose callback does the launch.
 */
package com.obvonia.obvonia.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.activity.LiveChannelActivity;
import com.obvonia.obvonia.dialog.NoticeDialog;
import com.obvonia.obvonia.models.LiveChannelModel;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.CheckSubscription;
import com.obvonia.obvonia.utility.SonylivAESEncrption;
import com.obvonia.obvonia.utility.StringUtils;
import com.obvonia.obvonia.utility.Utility;

import java.util.List;

/**
 * The list and activity handed to the constructor are read on every bind, every tap and every
 * later callback. Positions captured at bind or tap time are used to index the list again when the
 * asynchronous subscription answer arrives.
 */
public class AdapterLiveChannel extends RecyclerView.Adapter<AdapterLiveChannel.ViewHolder> {

    private static final String TAG = "AdapterLiveChannel";
    /**
     * May be null. getItemCount reports 0 for null. Bind skips null elements, and clickAction
     * reads elements by position on every access.
     */
    private List<LiveChannelModel> arrLiveChannels;
    /**
     * Serves as the Glide request owner and as the context for intents, dialogs and toasts. It is
     * also the source of string resources and the PackageManager used to find installed apps.
     */
    private Activity activity;
    /**
     * Chooses the layout and the image source. 1 gives a square tile with the logo, 2 a circle
     * tile with the logo and 3 a rectangle tile with the thumbnail. Any other value inflates the
     * rectangle layout but binds no image.
     */
    private int iconType;

    /**
     * Keeps references only, so the list is shared with the caller. After changing the list, the
     * caller must notify the adapter for RecyclerView to rebind the tiles.
     */
    public AdapterLiveChannel(Activity activity, List<LiveChannelModel> arrLiveChannels, int iconType) {
        this.activity = activity;
        this.arrLiveChannels = arrLiveChannels;
        this.iconType = iconType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The layout depends only on iconType, which is fixed at construction, so every holder
        // from this adapter uses the same layout and viewType plays no part.
        View view;
        // Icon type : 1 equal to square
        if (iconType == 1) {
            // attachToRoot is false because RecyclerView adds the item view itself. Passing parent
            // still gives the inflated root the parent's layout params.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_channel_square, parent, false);

        }
        // Icon type : 2 equal to circle
        else if (iconType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_channel_circle, parent, false);
        }
        // Icon type : other equal to rectangle
        else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_channel_rectangle, parent, false);
        }
        // Each of the three layouts must contain a view with id ivLiveChannel, because the holder
        // looks up only that id.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        // Uses the holder's current adapter position rather than the position argument. The click
        // handler re-reads the position at tap time in the same way.
        int index = viewHolder.getAdapterPosition();

        // For a null element nothing is bound, so the holder keeps whatever image and click
        // handler it last had.
        if (arrLiveChannels != null && arrLiveChannels.get(index) != null) {

            // Type 3 shows the thumbnail and types 1 and 2 show the logo. Each uses a placeholder
            // drawable matching its tile shape while the image loads.
            if (iconType == 3) {
                if (arrLiveChannels.get(index).getThumbnail() != null) {
                    // thumbnail(0.1f) first shows the image at a tenth of its size while the full
                    // image loads. DiskCacheStrategy.ALL keeps both the source and the resized
                    // result on disk for later binds.
                    Glide.with(activity).load(arrLiveChannels.get(index).getThumbnail())
                            .thumbnail(0.1f)
                            .placeholder(R.drawable.placeholder_rectangle)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewHolder.ivLiveChannel);
                } else {
                    // Clearing cancels any pending load into this recycled view and removes its
                    // old image, so a tile without a thumbnail never shows the previous item's
                    // picture.
                    Glide.with(activity).clear(viewHolder.ivLiveChannel);
                }
            } else if (iconType == 1) {
                if (arrLiveChannels.get(index).getLogo() != null) {
                    Glide.with(activity).load(arrLiveChannels.get(index).getLogo())
                            .thumbnail(0.1f)
                            .placeholder(R.drawable.placeholder_square)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewHolder.ivLiveChannel);
                } else {
                    // Same reset as the rectangle tile uses when the square tile's logo is
                    // missing.
                    Glide.with(activity).clear(viewHolder.ivLiveChannel);
                }
            } else if (iconType == 2) {
                if (arrLiveChannels.get(index).getLogo() != null) {
                    Glide.with(activity).load(arrLiveChannels.get(index).getLogo())
                            .thumbnail(0.1f)
                            .placeholder(R.drawable.placeholder_round)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewHolder.ivLiveChannel);
                } else {
                    // Same reset for a round tile whose item has no logo.
                    Glide.with(activity).clear(viewHolder.ivLiveChannel);
                }
            }

            // Only items with a non-null link get a click handler, whatever their content type,
            // even though clickAction reads the link only for types 1 and 101. Others lose the
            // handler a recycled tile had.
            if (arrLiveChannels.get(index).getLink() != null) {
                // A fresh listener is created per bind. It captures the holder rather than the
                // index, so the item is looked up when the tap happens.
                viewHolder.ivLiveChannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the position at tap time. It can differ from the index used at
                        // bind time if items moved after binding.
                        int position = viewHolder.getAdapterPosition();

                        Log.e(TAG, "onClick: adapter live channel ");

                        // Receives the asynchronous answer of the subscription check. Every branch
                        // shows UI on the captured activity or launches from it.
                        CheckSubscription.SubscriptionResult subscriptionResult = new CheckSubscription.SubscriptionResult() {
                            @Override
                            public void onResult(boolean isError, boolean isSubscribed, String message, String ottPlatform, boolean isCancelable) {

                                Log.e(TAG, "onResult: error "+isError );
                                // An error shows only the generic api_error toast: no dialog opens
                                // and nothing launches.
                                if (isError) {
                                    Utility.showToast(activity, activity.getResources().getString(R.string.api_error));
                                }

                                else {
                                    // Not subscribed: the message from the check is shown in a
                                    // NoticeDialog. isCancelable decides both the constructor flag
                                    // and setCancelable, so the user can dismiss the dialog only
                                    // when the check allows it.
                                    if (!isSubscribed) {
                                        if (isCancelable) {
                                            final NoticeDialog dialog = new NoticeDialog(activity, message, true);
                                            // A transparent window background lets the dialog's
                                            // own layout define its visible shape instead of the
                                            // default window frame.
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            dialog.setCancelable(true);
                                            dialog.show();
                                        }

                                        else {
                                            final NoticeDialog dialog = new NoticeDialog(activity, message, false);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    }

                                    else {
                                        // Only a subscribed, error-free answer gets here. It
                                        // passes the platform tag from the check, which the type 2
                                        // branch appends to its URL.
                                        clickAction(position, ottPlatform);
                                    }
                                }

                            }
                        };

                        // The check is keyed by the item's channel id and content type.
                        // clickAction runs later from the callback and reads the list again at the
                        // same captured position.
                        CheckSubscription.check(activity,arrLiveChannels.get(position).getChannelId(),arrLiveChannels.get(position).getContentType(),subscriptionResult);
                    }
                });

            } else {
                // Holders are recycled, so clearing the listener keeps a link-less tile from
                // firing the handler of a previous item.
                viewHolder.ivLiveChannel.setOnClickListener(null);
            }
        }
    }

    /**
     * Branches on the item's content type, and each branch does exactly one kind of hand-off.
     * Content types not listed below match no branch and do nothing. The item is re-read from the
     * list on every access, so position must still be valid when this runs after the subscription
     * check.
     */
    public void clickAction(int position, String ottPlatform) {

        Log.e(TAG, "clickAction: "+arrLiveChannels.get(position).getContentType());

        // Types 1 and 101 play inside this app. Each extra comes straight from the item, under
        // keys that LiveChannelActivity must read with the same spelling and case.
        if (arrLiveChannels.get(position).getContentType() == 1 || arrLiveChannels.get(position).getContentType() == 101) {

            Log.e(TAG, "clickAction: is live channel" + arrLiveChannels.get(position).isLiveChannel());
            Log.e(TAG, "clickAction: is logo " + arrLiveChannels.get(position).getLogo());
            Log.e(TAG, "clickAction: is distro " + arrLiveChannels.get(position).getDistro());

            Log.e(TAG, ">>clickAction: hls link " + arrLiveChannels.get(position).getLink());

            // Explicit intent naming LiveChannelActivity, so no other app can receive it.
            Intent intent = new Intent(activity, LiveChannelActivity.class);
            intent.putExtra("TITLE", arrLiveChannels.get(position).getTitle());
            intent.putExtra("DESCRIPTION", arrLiveChannels.get(position).getDescription());
            intent.putExtra("COVER_IMAGE", arrLiveChannels.get(position).getCoverImage());
            intent.putExtra("logo", arrLiveChannels.get(position).getLogo());
            intent.putExtra("channel_id", arrLiveChannels.get(position).getChannelId());
            intent.putExtra("collection_id", arrLiveChannels.get(position).getCollectionId());
            intent.putExtra("HLS_LINK", arrLiveChannels.get(position).getLink());
            intent.putExtra("is_live_channel", arrLiveChannels.get(position).isLiveChannel());
            intent.putExtra("drm", arrLiveChannels.get(position).getDrm());

            intent.putExtra("isDistro", arrLiveChannels.get(position).getDistro());

            // True only when the boxed value is exactly 1, and the null check comes first so a
            // null value is never unboxed. For example, null gives false, 0 gives false, 1 gives
            // true and 2 gives false.
            intent.putExtra("isWidevineDrm", arrLiveChannels.get(position).getIsWidevineDrm() != null && arrLiveChannels.get(position).getIsWidevineDrm() != 0 && arrLiveChannels.get(position).getIsWidevineDrm() == 1);
            intent.putExtra("drmLicenseUrl", arrLiveChannels.get(position).getDrmLicenseUrl());

            // Started from the adapter's activity, so the player opens on top of it in the same
            // task.
            activity.startActivity(intent);
        }


        // If next platform is Zee5
        else if (arrLiveChannels.get(position).getContentType() == 2) {

            // Appends "&tag=" and the platform tag from the subscription check. For example, web
            // url "x?id=5" with tag "abc" gives "x?id=5&tag=abc". The "&" means the web url is
            // expected to carry a query already.
            String deepLinkUri = arrLiveChannels.get(position).getWebUrl() + "&tag=" + ottPlatform;

            Log.e(TAG, "onClick: deepLinkUri " + deepLinkUri);

            // Parsed before the emptiness check. A null web url would give the string
            // "null&tag=...", but the uri is used only in the branch that requires a non-empty web
            // url.
            Uri uri = Uri.parse(deepLinkUri);

            if (StringUtils.isNotNullOrEmpty(arrLiveChannels.get(position).getWebUrl())) {
                // Any exception from startActivity, such as no app handling the link, sends the
                // user to the store page for the hard-coded package instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // App not installed on phone then go to play store for install it
                    Utility.openPlayStore4Package(activity, "com.graymatrix.did");
                }
            } else {
                // Without a web url, the app opens at its start screen if it is installed. If
                // getLaunchIntentForPackage returns null, its store page opens.
                PackageManager pm = activity.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage("com.graymatrix.did");
                if (intent != null) {
                    Log.e(TAG, "clickAction: start zee5 without deep link");
                    activity.startActivity(intent);
                } else {
                    Log.e(TAG, "clickAction: play store open");
                    Utility.openPlayStore4Package(activity, "com.graymatrix.did");
                }
            }
        }


        // If next platform is podcast
        else if (arrLiveChannels.get(position).getContentType() == 3) {

            // Type 3 acts at once, with no confirm dialog, and uses the item's deep link
            // unchanged.
            String deepLinkUri = arrLiveChannels.get(position).getDeepLinkUrl();
            Log.e(TAG, "onClick: deepLinkUri " + deepLinkUri);

            // A null deep link gives a null uri. An empty one parses to an empty uri, which is why
            // the string check below, not the uri, picks the branch.
            Uri uri = deepLinkUri != null ? Uri.parse(deepLinkUri) : null;

            // With a usable link, a VIEW intent carrying only the uri lets the system pick the
            // handling app.
            if (StringUtils.isNotNullOrEmpty(deepLinkUri)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // App not installed on phone then go to play store for install it
                    Utility.openPlayStore4Package(activity, "com.hubhopper");
                }

            } else {

                // In this branch uri is null or empty. The launch intent gets the VIEW action and
                // that null or empty data before it starts.
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.hubhopper");

                if (intent != null) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } else {
                    // App not installed on phone then go to play store for install it
                    Utility.openPlayStore4Package(activity, "com.hubhopper");
                }
            }

        }

        // If OTT is bongobd
        else if (arrLiveChannels.get(position).getContentType() == 4) {

            // From this type on, every handled type wraps its launch in a callback given to
            // Utility.showDialog, so no launch happens directly in clickAction.
            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    try {
                        // The launch intent's action is switched to VIEW before starting. A null
                        // launch intent means the app is absent, so its store page opens.
                        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.bongo.bongobd");
                        if (launchIntent != null) {
                            launchIntent.setAction(Intent.ACTION_VIEW);
                            activity.startActivity(launchIntent);
                        } else {
                            Utility.openPlayStore4Package(activity, "com.bongo.bongobd");
                        }
                    } catch (Exception e) {
                    }
                }
            };

            // The title and text come from string resources, so each platform type has its own
            // prompt, with shared ok and cancel labels.
            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.bongobd_title)
                    , activity.getResources().getString(R.string.bongobd_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }

        // If next platform is gaana
        else if (arrLiveChannels.get(position).getContentType() == 5) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {
                    // Starts the installed app with the VIEW action, or opens its store page when
                    // no launch intent exists for the package.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.gaana");
                    if (launchIntent != null) {
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        activity.startActivity(launchIntent);
                    } else {
                        Utility.openPlayStore4Package(activity, "com.gaana");
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.gaana_title)
                    , activity.getResources().getString(R.string.gaana_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));

        }


        // If next platform is amazon prime
        else if (arrLiveChannels.get(position).getContentType() == 6) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    // Same launch-or-store pattern for this type's package, with no deep link
                    // involved.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.amazon.avod.thirdpartyclient");

                    if (launchIntent != null) {
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        activity.startActivity(launchIntent);
                    } else {
                        Utility.openPlayStore4Package(activity, "com.amazon.avod.thirdpartyclient");
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.amazon_prime_title)
                    , activity.getResources().getString(R.string.amazon_prime_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }


        // If next platform is shemaroo
        else if (arrLiveChannels.get(position).getContentType() == 7) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    // The stored login phone defaults to an empty string when none is saved, so
                    // user_id then holds only the "91" prefix.
                    String loginPhone = SharedPreferenceUtil.getString("LOGIN_PHONE_NUMBER", "");
                    // Adds source and user_id with "&", so the stored deep link is expected to
                    // already contain a "?" query.
                    String deepLinkUri = arrLiveChannels.get(position).getDeepLinkUrl() + "&source=sampleisp&user_id=91" + loginPhone;

                    Uri uri = Uri.parse(deepLinkUri);

                    Log.e(TAG, "onDialogConfirm: shemaroo deeplinkuri: " + deepLinkUri);

                    // Tests the raw deep link rather than the built string, because the built
                    // string is never empty, even when the link is null.
                    if (StringUtils.isNotNullOrEmpty(arrLiveChannels.get(position).getDeepLinkUrl())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // App not installed on phone then go to play store for install it
                            Utility.openPlayStore4Package(activity, "com.saranyu.shemarooworld");
                        }
                    } else {
                        // No deep link: launch the app's start screen if it is installed,
                        // otherwise open its store page.
                        PackageManager pm = activity.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("com.saranyu.shemarooworld");
                        if (intent != null) {
                            Log.e(TAG, "clickAction: shemaroo start shemaroo without deep link");
                            activity.startActivity(intent);
                        } else {
                            Log.e(TAG, "clickAction: shemaroo play store open");
                            Utility.openPlayStore4Package(activity, "com.saranyu.shemarooworld");
                        }
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.shemaroo_title)
                    , activity.getResources().getString(R.string.shemaroo_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }

        // If next platform is hungama
        else if (arrLiveChannels.get(position).getContentType() == 8) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {
                    // Launch-or-store without any deep link, same as the other dialog-gated types
                    // without link data.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.hungama.movies");
                    if (launchIntent != null) {
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        activity.startActivity(launchIntent);
                    } else {
                        Utility.openPlayStore4Package(activity, "com.hungama.movies");
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.hungama_title)
                    , activity.getResources().getString(R.string.hungama_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }

        // If next platform is hoichoi
        else if (arrLiveChannels.get(position).getContentType() == 9) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    try {
                        // A null launch intent and an ActivityNotFoundException from startActivity
                        // both lead to the store page.
                        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.viewlift.hoichoi");
                        if (launchIntent != null) {
                            launchIntent.setAction(Intent.ACTION_VIEW);
                            activity.startActivity(launchIntent);
                        } else {
                            Utility.openPlayStore4Package(activity, "com.viewlift.hoichoi");
                        }
                    } catch (ActivityNotFoundException e) {
                        // App not installed on phone then go to play store for install it
                        Utility.openPlayStore4Package(activity, "com.viewlift.hoichoi");
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.hoichoi_title)
                    , activity.getResources().getString(R.string.hoichoi_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }

        // If next platform is addatimes
        else if (arrLiveChannels.get(position).getContentType() == 10) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    // Launch-or-store for this type's package. The item's link fields are not read
                    // here.
                    Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.addatimes.Addatimes");
                    if (launchIntent != null) {
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        activity.startActivity(launchIntent);
                    } else {
                        Utility.openPlayStore4Package(activity, "com.addatimes.Addatimes");
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.addatimes_title)
                    , activity.getResources().getString(R.string.addatimes_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }

        // If next platform is epicon
        else if (arrLiveChannels.get(position).getContentType() == 13) {

            Log.e(TAG, "clickAction: epicon");

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    // Phone read when the dialog is confirmed, not when clickAction runs, so it
                    // reflects the value stored at that moment.
                    String loginPhone = SharedPreferenceUtil.getString("LOGIN_PHONE_NUMBER", "");
                    // Swaps the link's scheme prefix for the one in the replace call and appends
                    // "?source=...&phone=91" plus the stored phone. A null deep link yields null
                    // rather than a "null..." string.
                    String deepLinkUri = arrLiveChannels.get(position).getDeepLinkUrl() != null ? arrLiveChannels.get(position).getDeepLinkUrl().replace("epicon://", "epiconapp://") + "?source=sampleisp&phone=91" + loginPhone : null;

                    Log.e(TAG, "onDialogConfirm:epicon uri " + deepLinkUri);

                    // The uri is null only when the deep link is null. In that case the check
                    // below takes the launcher branch.
                    Uri uri = deepLinkUri != null ? Uri.parse(deepLinkUri) : null;


                    if (StringUtils.isNotNullOrEmpty(arrLiveChannels.get(position).getDeepLinkUrl())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // App not installed on phone then go to play store for install it
                            Utility.openPlayStore4Package(activity, "com.epicchannel.epicon");
                        }
                    } else {
                        // Fallback when the item has no deep link: start screen if the app is
                        // installed, otherwise its store page.
                        PackageManager pm = activity.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("com.epicchannel.epicon");
                        if (intent != null) {
                            Log.e(TAG, "clickAction: epicon start epicon without deep link");
                            activity.startActivity(intent);
                        } else {
                            Log.e(TAG, "clickAction: epicon play store open");
                            Utility.openPlayStore4Package(activity, "com.epicchannel.epicon");
                        }
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.epicon_title)
                    , activity.getResources().getString(R.string.epicon_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }

        // If next platform is ullu
        else if (arrLiveChannels.get(position).getContentType() == 12) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    SharedPreferenceUtil.getString("LOGIN_PHONE_NUMBER", "");
                    // Appends a fixed query starting with "?". A null deep link would build a
                    // "null?..." string, which the emptiness check below keeps from being used.
                    String deepLinkUri = arrLiveChannels.get(position).getDeepLinkUrl() + "?source=sampleisp&tag=ULLU_PARTNER_TAG";

                    Log.e(TAG, "onDialogConfirm:ullu uri " + deepLinkUri);

                    Uri uri = Uri.parse(deepLinkUri);

                    // The branch depends on the item's raw deep link, not on the built string.
                    if (StringUtils.isNotNullOrEmpty(arrLiveChannels.get(position).getDeepLinkUrl())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // App not installed on phone then go to play store for install it
                            Utility.openPlayStore4Package(activity, "cdi.videostreaming.app");
                        }
                    } else {
                        PackageManager pm = activity.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("cdi.videostreaming.app");
                        if (intent != null) {
                            Log.e(TAG, "clickAction: ullu start ullu without deep link");
                            activity.startActivity(intent);
                        } else {
                            Log.e(TAG, "clickAction: ullu play store open");
                            Utility.openPlayStore4Package(activity, "cdi.videostreaming.app");
                        }
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.ullu_title)
                    , activity.getResources().getString(R.string.ullu_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }



        // If next platform is sonyliv
        else if (arrLiveChannels.get(position).getContentType() == 14) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    String loginPhone = SharedPreferenceUtil.getString("LOGIN_PHONE_NUMBER", "");
                    // Token input is the stored phone, a pipe and the value from
                    // Utility.getExpiryTimestampMillis(). For example, phone "p" and expiry "e"
                    // give "p|e".
                    String data = loginPhone+"|" +Utility.getExpiryTimestampMillis();
                    // Encrypts the token input with the imported AES helper. The result is
                    // concatenated after "token=" as it is, without URL encoding.
                    String encryptData = SonylivAESEncrption.encryptData(data);

                    Log.e(TAG, "onDialogConfirm: data :"+data );

                    // Adds source, loginType and token with a leading "?", so the stored deep link
                    // is expected to have no query of its own.
                    String deepLinkUri = arrLiveChannels.get(position).getDeepLinkUrl()+"?source=samplevendor&loginType=sso&token="+encryptData;

                    // The SSO token is left out of the log
                    Log.e(TAG, "onDialogConfirm:sonyliv uri "+arrLiveChannels.get(position).getDeepLinkUrl() );

                    Uri uri = Uri.parse(deepLinkUri);

                    // A missing deep link skips the token entirely and falls back to launching the
                    // app or opening its store page.
                    if (StringUtils.isNotNullOrEmpty(arrLiveChannels.get(position).getDeepLinkUrl())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // App not installed on phone then go to play store for install it
                            Utility.openPlayStore4Package(activity, "com.sonyliv");
                        }
                    } else {
                        PackageManager pm = activity.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("com.sonyliv");
                        if (intent != null) {
                            Log.e(TAG, "clickAction: SONYLIV start SONYLIV without deep link");
                            activity.startActivity(intent);
                        } else {
                            Log.e(TAG, "clickAction: SONYLIV play store open");
                            Utility.openPlayStore4Package(activity, "com.sonyliv");
                        }
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.sonyliv_title)
                    , activity.getResources().getString(R.string.sonyliv_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }


        // If next platform is voot
        else if (arrLiveChannels.get(position).getContentType() == 15) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    String loginPhone = SharedPreferenceUtil.getString("LOGIN_PHONE_NUMBER", "");
                    String data = loginPhone+"|" +Utility.getExpiryTimestampMillis();
                    SonylivAESEncrption.encryptData(data);

                    Log.e(TAG, "onDialogConfirm: data :"+data );

                    // The link is opened unchanged: this type adds no source, phone or token
                    // parameters to it.
                    String deepLinkUri = arrLiveChannels.get(position).getDeepLinkUrl();

                    Log.e(TAG, "onDialogConfirm:voot uri "+deepLinkUri );

                    // A null link gives a null uri, but the check below sends that case to the
                    // launcher branch.
                    Uri uri = deepLinkUri != null ? Uri.parse(deepLinkUri) : null;

                    if (StringUtils.isNotNullOrEmpty(arrLiveChannels.get(position).getDeepLinkUrl())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // App not installed on phone then go to play store for install it
                            Utility.openPlayStore4Package(activity, "com.tv.v18.viola");
                        }
                    } else {
                        // No link: start the app if it is installed, otherwise open its store
                        // page.
                        PackageManager pm = activity.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("com.tv.v18.viola");
                        if (intent != null) {
                            Log.e(TAG, "clickAction: voot start voot without deep link");
                            activity.startActivity(intent);
                        } else {
                            Log.e(TAG, "clickAction: voot play store open");
                            Utility.openPlayStore4Package(activity, "com.tv.v18.viola");
                        }
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.voot_title)
                    , activity.getResources().getString(R.string.voot_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }


        // If next platform is hotstar
        else if (arrLiveChannels.get(position).getContentType() == 16) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    // Opens the stored deep link unchanged. If there is none, it falls back to
                    // launching the app and then to the store page.
                    String deepLinkUri = arrLiveChannels.get(position).getDeepLinkUrl();

                    Log.e(TAG, "onDialogConfirm:hotstar uri "+deepLinkUri );

                    Uri uri = deepLinkUri != null ? Uri.parse(deepLinkUri) : null;

                    if (StringUtils.isNotNullOrEmpty(arrLiveChannels.get(position).getDeepLinkUrl())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // App not installed on phone then go to play store for install it
                            Utility.openPlayStore4Package(activity, "in.startv.hotstar");
                        }
                    } else {
                        // Fallback when the item carries no deep link.
                        PackageManager pm = activity.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("in.startv.hotstar");
                        if (intent != null) {
                            Log.e(TAG, "clickAction: hotstar start voot without deep link");
                            activity.startActivity(intent);
                        } else {
                            Log.e(TAG, "clickAction: hotstar play store open");
                            Utility.openPlayStore4Package(activity, "in.startv.hotstar");
                        }
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.hotstar_title)
                    , activity.getResources().getString(R.string.hotstar_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }
        else if (arrLiveChannels.get(position).getContentType() == 201) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    // Same unchanged deep-link flow, with its own package for the launcher and
                    // store fallbacks.
                    String deepLinkUri = arrLiveChannels.get(position).getDeepLinkUrl();

                    Log.e(TAG, "onDialogConfirm:playbox uri "+deepLinkUri );

                    Uri uri = deepLinkUri != null ? Uri.parse(deepLinkUri) : null;

                    if (StringUtils.isNotNullOrEmpty(arrLiveChannels.get(position).getDeepLinkUrl())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // App not installed on phone then go to play store for install it
                            Utility.openPlayStore4Package(activity, "playboxtv.mobile.app.in");
                        }
                    } else {
                        // Fallback order is launch intent first, then the store page when the
                        // package is not installed.
                        PackageManager pm = activity.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("playboxtv.mobile.app.in");
                        if (intent != null) {
                            Log.e(TAG, "clickAction: playbox without deep link");
                            activity.startActivity(intent);
                        } else {
                            Log.e(TAG, "clickAction: playbox play store open");
                            Utility.openPlayStore4Package(activity, "playboxtv.mobile.app.in");
                        }
                    }
                }
            };

            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.playbox_title)
                    , activity.getResources().getString(R.string.playbox_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }

        else if (arrLiveChannels.get(position).getContentType() == 202) {

            Utility.DialogConfirmCallback dialogConfirmCallback = new Utility.DialogConfirmCallback() {
                @Override
                public void onDialogConfirm() {

                    // Same unchanged deep-link flow as the previous type, differing only in
                    // package and dialog strings.
                    String deepLinkUri = arrLiveChannels.get(position).getDeepLinkUrl();

                    Log.e(TAG, "onDialogConfirm:ottplay uri "+deepLinkUri );

                    Uri uri = deepLinkUri != null ? Uri.parse(deepLinkUri) : null;

                    if (StringUtils.isNotNullOrEmpty(arrLiveChannels.get(position).getDeepLinkUrl())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // App not installed on phone then go to play store for install it
                            Utility.openPlayStore4Package(activity, "com.ht.ottplay");
                        }
                    } else {
                        // Fallback order is launch intent first, then the store page when the
                        // package is not installed.
                        PackageManager pm = activity.getPackageManager();
                        Intent intent = pm.getLaunchIntentForPackage("com.ht.ottplay");
                        if (intent != null) {
                            Log.e(TAG, "clickAction: ottplay without deep link");
                            activity.startActivity(intent);
                        } else {
                            Log.e(TAG, "clickAction: ottplay play store open");
                            Utility.openPlayStore4Package(activity, "com.ht.ottplay");
                        }
                    }
                }
            };

            // Last handled type. Any content type not matched above leaves the tap without an
            // effect after the subscription check.
            Utility.showDialog(activity, dialogConfirmCallback, activity.getResources().getString(R.string.ottplay_title)
                    , activity.getResources().getString(R.string.ottplay_text), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.cancel));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a position.
        if (arrLiveChannels != null)
            return arrLiveChannels.size();
        else
            return 0;
    }

    /**
     * Inner class so it can be created in onCreateViewHolder. It holds just the one image view
     * that every layout provides.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-visible, so bind code sets the image and click listener directly on it.
         */
        ImageView ivLiveChannel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Looked up once per holder and reused on every rebind. It is null if the inflated
            // layout lacks this id.
            ivLiveChannel = itemView.findViewById(R.id.ivLiveChannel);
        }
    }
}
