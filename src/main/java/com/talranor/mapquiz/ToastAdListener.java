/*
 * Ad event listener whose overridden callbacks all do nothing; it only stores the context it is
 * given, so attaching it leaves ad behavior unchanged.
 */
package com.talranor.mapquiz;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;
   
    /**
     * Creates a new ToastAdListener.
     */
    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
