/*
 * Stand-in for the base activity of the maker's common library, which is not served. Its ad
 * service is not rebuilt: the banner is a plain view with the word "Ad" and no network.
 */
package com.lafonapps.common.base;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseActivity extends FragmentActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        setupAds();
    }

    public void refresh() {
        setupAds();
    }

    public void setupAds() {
        ViewGroup container = isBannerAdEnabled() ? getBannerContainer() : null;
        if (container != null) {
            container.removeAllViews();
            TextView banner = new TextView(this);
            banner.setText("Ad");
            banner.setTextColor(Color.BLACK);
            banner.setBackgroundColor(Color.LTGRAY);
            container.addView(banner);
        }
    }

    protected boolean isBannerAdEnabled() {
        return shouldShowBannerView();
    }

    public ViewGroup getBannerContainer() {
        return getBannerViewContainer();
    }

    protected boolean shouldShowBannerView() {
        return false;
    }

    public ViewGroup getBannerViewContainer() {
        return null;
    }
}
