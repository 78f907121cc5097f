/*
 * Image-loader listener that puts the finished bitmap into the home screen's bgImage view. Every
 * other loading state keeps the empty behaviour inherited from SimpleImageLoadingListener.
 */
package com.teldanex.activity.home;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the loaded home background into home_bg.
 */
class BgImageCallback extends SimpleImageLoadingListener {
    final HomeActivity activity;

    BgImageCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.bgImage.setImageBitmap(loadedImage);
    }
}
