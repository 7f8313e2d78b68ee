package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's banner size: the banner is 50 dp high.
 */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int heightInDp;

    private AdSize(int heightInDp) {
        this.heightInDp = heightInDp;
    }

    public int getHeightInPixels(Context context) {
        return (int) (heightInDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
