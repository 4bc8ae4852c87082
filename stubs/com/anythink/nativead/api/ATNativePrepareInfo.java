// Stand-in for the AnyThink mediation SDK (not on any registry): which views of a rendered native ad are its
// click views and its close view.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareInfo {

    private List<View> clickViewList;
    private View closeView;

    /** Null when no click views were given. */
    public List<View> getClickViewList() {
        return clickViewList;
    }

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList;
    }

    public View getCloseView() {
        return closeView;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }
}
