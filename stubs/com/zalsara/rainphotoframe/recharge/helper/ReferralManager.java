package com.zalsara.rainphotoframe.recharge.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the referral service, which is not rebuilt here: it answers from a referral code
 * stored on the device (shared preferences "referral", key "code"), none by default.
 */
public class ReferralManager {
    private final SharedPreferences preferences;

    public ReferralManager(Context context) {
        preferences = context.getSharedPreferences("referral", Context.MODE_PRIVATE);
    }

    public boolean isReferralAvailable() {
        return getReferralCode() != null;
    }

    public String getReferralCode() {
        return preferences.getString("code", null);
    }
}
