// Stand-in for the banner library (com.youth.banner, not served by Maven Central): told which page
// of a Banner was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
