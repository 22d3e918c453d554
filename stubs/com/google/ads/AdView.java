/*
 * Stand-in for the ad service's banner view: the ad SDK is not served here and no ad server is
 * reached. It takes the banner's place on screen as a plain grey box and loads nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private final AdSize adSize;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec),
                resolveSize((int) (adSize.getHeight() * density), heightMeasureSpec));
    }

    /** There is no ad server to send the request to. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Does nothing here, whereas the library's AdView releases its ad content when destroyed.
     */
    public void destroy() {
    }
}
