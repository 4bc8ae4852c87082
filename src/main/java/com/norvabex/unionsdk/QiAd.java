package com.norvabex.unionsdk;

import android.app.Activity;

/** A full-screen ad as the union layer shows it; its events go to one InteractionListener. */
public interface QiAd {

    void setInteractionListener(InteractionListener listener);

    void show(Activity activity);

    void destroy();

    /** a click, b close, c show, g video complete, h(code, message) error. */
    interface InteractionListener {
        void a();

        void b();

        void c();

        void d(int errorCode, int extra);

        void e(boolean flag, int code, String message, int extraCode, String extraMessage);

        void f();

        void g();

        void h(int errorCode, String errorMessage);
    }
}
