/*
 * Shows the companion apps with a row of navigation buttons. initialize binds the views, routes
 * every click to onClick and lets Utility decide whether the OTT and add-ons buttons appear.
 * checkInstalled greys out, disables and relabels the download button of each companion package
 * already on the device. onClick opens the chosen navigation screen and finishes this one, or
 * hands a package name to Utility for the download buttons.
 */
package com.obvonia.obvonia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.utility.Utility;

public class OurAppsActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton btnBrowse,btnAccount,btnSearch, btnOtt, btnAddons;
    Button btnDownloadObvonia, btnDownloadVoice, btnDownloadMart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transition is set before the layout is inflated so that it applies to this screen's
        // entry.
        overridePendingTransition(R.anim.fadein_short, R.anim.fadeout_short);
        setContentView(R.layout.activity_our_apps);

        initialize();

        // Must run after initialize, because it uses the download buttons bound there. Install
        // state is checked only here, in onCreate.
        checkInstalled();
    }


    @Override
    public void onBackPressed() {
       super.onBackPressed();
        // Runs after super.onBackPressed so that Utility can apply the exit transition as the
        // activity finishes.
        Utility.exitActivityWithTransition(this);
    }

    private void initialize() {
        btnBrowse = findViewById(R.id.btnBrowse);
        btnAccount = findViewById(R.id.btnAccount);
        btnSearch = findViewById(R.id.btnSearch);
        btnOtt = findViewById(R.id.btnOtt);
        btnAddons = findViewById(R.id.btnAddons);

        btnDownloadObvonia = findViewById(R.id.btnDownloadObvonia);
        btnDownloadVoice = findViewById(R.id.btnDownloadVoice);
        btnDownloadMart = findViewById(R.id.btnDownloadMart);

        btnBrowse.setOnClickListener(this);
        btnAccount.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnOtt.setOnClickListener(this);
        btnAddons.setOnClickListener(this);

        btnDownloadObvonia.setOnClickListener(this);
        btnDownloadVoice.setOnClickListener(this);
        btnDownloadMart.setOnClickListener(this);

        Utility.showHideOtt(btnOtt);
        Utility.showHideAddon(btnAddons);
    }

    private void checkInstalled() {
       // An installed package gets a disabled grey button labelled "installed", so its click never
       // reaches downloadVoice.
       if(Utility.isPackageInstalled(this, "com.obvonia.meghbelavoice")){
           btnDownloadVoice.setBackgroundResource(R.drawable.grey_button);
           btnDownloadVoice.setEnabled(false);
           btnDownloadVoice.setText(R.string.installed);
       }

        if(Utility.isPackageInstalled(this, "com.obvonia.mart")){
            btnDownloadMart.setBackgroundResource(R.drawable.grey_button);
            btnDownloadMart.setEnabled(false);
            btnDownloadMart.setText(R.string.installed);
        }
    }


    @Override
    public void onClick(View view) {
        // Each navigation target finishes this activity after starting the next one, so these menu
        // screens replace each other instead of stacking. Browse exits only through
        // Utility.exitActivityWithTransition.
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
            case R.id.btnSearch:
                Utility.goToActivity(this, SearchActivity.class);
                finish();
                break;
            case R.id.btnBrowse:
                Utility.exitActivityWithTransition(this);
                break;
            case R.id.btnDownloadObvonia:
                break;
            case R.id.btnDownloadVoice:
                downloadVoice();
                break;
            case R.id.btnDownloadMart:
                downloadMart();
                break;
        }
    }

    private void downloadVoice() {
        Utility.openPlayStore4Package(this, "com.obvonia.meghbelavoice");
    }

    private void downloadMart() {
        Utility.openPlayStore4Package(this, "com.obvonia.mart");
    }


}
