/*
 * Binds a native ad's material into an inflated self-render layout. It also tells the prepare info
 * passed in which views take clicks and which view closes the ad.
 */
package com.yb.adsdk.topon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.yb.adsdk.R;
import com.yb.adsdk.polyutils.EnumUtil;

import java.util.ArrayList;
import java.util.List;

/** Fills the self-render view of native_container with an ad's material and wires its clicks. */
public class SelfRenderViewUtil {

    /**
     * Converts dp to pixels, rounded: 50 dp at density 3.0 gives 150.
     */
    public static int dip2px(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static void bindSelfRenderView(EnumUtil.AdType scene, Activity activity, ATNativeMaterial material,
                                          View selfRenderView, ATNativePrepareInfo info) {
        // Each view is looked up by id in selfRenderView, so the layout must hold all five of
        // these ids. Otherwise a lookup returns null and the next call on that view throws.
        TextView title = selfRenderView.findViewById(R.id.native_title);
        TextView desc = selfRenderView.findViewById(R.id.native_desc);
        TextView cta = selfRenderView.findViewById(R.id.native_cta);
        QYNiceImageView icon = selfRenderView.findViewById(R.id.native_icon);
        QYNiceImageView image = selfRenderView.findViewById(R.id.native_image);
        title.setText(material.getTitle());
        desc.setText(material.getDescriptionText());
        cta.setText(material.getCallToActionText());
        icon.loadUrl(material.getIconImageUrl());
        // A banner is one line high: it shows no main image.
        image.setVisibility(scene == EnumUtil.AdType.BannerNative ? View.GONE : View.VISIBLE);
        // The main image URL is fetched only when the image is shown, so banners never load it.
        if (scene != EnumUtil.AdType.BannerNative) {
            image.loadUrl(material.getMainImageUrl());
        }
        // The title, call-to-action and main image take clicks, while the description and icon do
        // not. For a banner the hidden image still stays in the list.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(title);
        clickViews.add(cta);
        clickViews.add(image);
        info.setClickViewList(clickViews);
        // The layout's native_close view becomes the ad's close control.
        info.setCloseView(selfRenderView.findViewById(R.id.native_close));
    }
}
