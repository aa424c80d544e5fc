/*
 * Shows a child page. It reads a slug, a child slug and a display name from the launching intent.
 * The name goes into the header only when it is non-empty. A ChildPageFragment built from the two
 * slugs, with 0 as its first argument, fills the container.
 */
package com.obvonia.obvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.fragment.ChildPageFragment;
import com.obvonia.obvonia.utility.StringUtils;

public class ChildPageActivity extends AppCompatActivity {

    TextView tvName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_page);

        tvName = findViewById(R.id.tvName);
        Intent intent= getIntent();

        String slug = intent.getStringExtra("slug");
        String child_slug = intent.getStringExtra("childSlug");
        String name = intent.getStringExtra("name");

        if (StringUtils.isNotNullOrEmpty(name))
        {
            tvName.setText(name);
        }

        // This runs on every onCreate, including recreation. Because it uses replace, the
        // container ends up holding only this newly built fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flContainer, ChildPageFragment.newInstance(0,slug,child_slug))
                .commit();
    }
}
