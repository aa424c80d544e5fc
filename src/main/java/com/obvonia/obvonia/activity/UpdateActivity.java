/*
 * Screen with one button: onCreate inflates the layout and registers the activity itself as click
 * listener, and onClick sends the user to the store listing of the installed package.
 */
package com.obvonia.obvonia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.utility.Utility;

/**
 * Shown by MainActivity when the server has a newer build. Update opens this app's store page.
 */
public class UpdateActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnUpdate) {
            // Uses the running package name, not a fixed one.
            Utility.openPlayStore4Package(this, getPackageName());
        }
    }
}
