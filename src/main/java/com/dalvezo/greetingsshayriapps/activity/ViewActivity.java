package com.dalvezo.greetingsshayriapps.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import core.ui.base.BaseActivity;

/**
 * Shows one saved image, the file whose path is the "UriImage" extra.
 */
public class ViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("UriImage")));
        setContentView(imageView);
    }
}
