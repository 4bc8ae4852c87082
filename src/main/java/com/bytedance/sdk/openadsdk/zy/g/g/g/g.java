/*
 * Adapts a full-screen video interaction listener to the Bridge interface. call maps each of five
 * numeric event ids to one listener callback and returns null. values returns the value set fixed
 * at construction.
 */
package com.bytedance.sdk.openadsdk.zy.g.g.g;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ybad.BridgeValues;

public class g implements Bridge {
   private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener;
   private ValueSet values;

   public g(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
      this.listener = listener;
      this.values = BridgeValues.DEFAULT_VALUES;
   }

   /**
    * With no listener every id is ignored. An id outside the five cases falls through the switch
    * and does nothing. The result is null for every id.
    */
   public <T> T call(int id, ValueSet valueSet, Class<T> type) {
      if (listener == null) {
         return null;
      } else {
         switch(id) {
         case 131101:
            listener.onAdShow();
            break;
         case 131102:
            listener.onAdVideoBarClick();
            break;
         case 131103:
            listener.onAdClose();
            break;
         case 131104:
            listener.onVideoComplete();
            break;
         case 131105:
            listener.onSkippedVideo();
         }

         return null;
      }
   }

   public ValueSet values() {
      return this.values;
   }
}
