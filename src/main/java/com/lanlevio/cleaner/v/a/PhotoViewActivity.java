/*
 * Full-screen view of one image file. start puts the path in the intent, onCreate loads it with
 * Glide, and a tap on the image finishes the activity.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lanlevio.cleaner.R;

/**
 * Full-screen viewer of one image file, whose path comes with the start intent. A tap closes it.
 */
public class PhotoViewActivity extends AppCompatActivity {

    /**
     * start and onCreate must use this same key for the path to arrive.
     */
    private static final String EXTRA_PATH = "extra_path";

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        ImageView photoView = findViewById(R.id.iv_photo);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // Without a path the image stays empty, but a tap still closes the page.
        if (path != null) {
            // Glide.with(this) ties the load to this activity, so it is cancelled when the
            // activity is destroyed.
            Glide.with(this).load(path).into(photoView);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
