// Stand-in for the AnyThink mediation SDK (not on any registry): what a banner adapter reports a shown banner's events to.
package com.anythink.banner.unitgroup.api;

public interface CustomBannerEventListener {
    void onBannerAdClicked();

    void onBannerAdClose();

    void onBannerAdShow();
}
