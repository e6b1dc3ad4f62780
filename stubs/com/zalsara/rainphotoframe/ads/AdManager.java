package com.zalsara.rainphotoframe.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalsara.rainphotoframe.listener.ActionListener;

/**
 * Stand-in for the ad network, which is not rebuilt here: the banner shows no ad, and every
 * action goes straight back to the listener, as after an ad that was closed at once.
 */
public class AdManager {
    private final ActionListener listener;

    public AdManager(Activity activity, ActionListener listener) {
        this.listener = listener;
    }

    public AdManager(Activity activity) {
        this(activity, null);
    }

    public void showBanner(ViewGroup bannerLayout) {
    }

    public void sendAction(int code, String action, String value) {
        if (listener != null) {
            listener.onAction(code, action, value);
        }
    }
}
