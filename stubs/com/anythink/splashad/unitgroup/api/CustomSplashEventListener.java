// Stand-in for the AnyThink mediation SDK (not on any registry): what a splash adapter reports a show's events to.
package com.anythink.splashad.unitgroup.api;

public interface CustomSplashEventListener {
    void onSplashAdClicked();

    void onSplashAdShow();

    void onSplashAdDismiss();
}
