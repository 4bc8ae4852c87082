/*
 * Picker screen that lists the names from NetworkKeyMaps.getNakMap as radio buttons. Selecting one
 * copies that name's ad keys from eight maps into RemoteConfig statics. The static selectedIndex
 * outlives this activity instance and is read by the OK button. That button starts StartActivity,
 * may initialise the ad properties, and then finishes this screen.
 */
package com.hf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ybad.NetworkKeyMaps;

public class OptActivity extends Activity  {
  /**
   * Index of the chosen button, which is also its view id. It is zero by default, so the first
   * entry starts checked.
   */
  static int selectedIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opt);

        Map<String, String> rvkMap =NetworkKeyMaps.getRvkMap(this);
        Map<String, String> ivkMap =NetworkKeyMaps.getIvkMap(this);
        Map<String, String> bkMap =NetworkKeyMaps.getBkMap(this);
        Map<String, String> nkMap =NetworkKeyMaps.getNkMap(this);
        Map<String, String> skMap =NetworkKeyMaps.getSkMap(this);
        Map<String, String> imkMap =NetworkKeyMaps.getImkMap(this);
        Map<String, String> bskMap =NetworkKeyMaps.getBskMap(this);
        Map<String, String> nakMap =NetworkKeyMaps.getNakMap(this);
        TextView version = findViewById(R.id.app_version);
        version.setText(InitManager.NETWORK);
        // Button order follows the key set order of the map, and each position doubles as the
        // button id.
        final List<String> keysList = new ArrayList<>(nakMap.keySet());

        RadioGroup radioGroup = findViewById(R.id.optWay);

        for (int i = 0; i < keysList.size(); i++) {
            RadioButton radioButton =new RadioButton(this);
            radioButton.setPadding(20,20,20,20);
            radioButton.setText(keysList.get(i));
            // Ids run from 0 to n-1, which is why checkedId can index keysList directly. For
            // example, the third button has id 2 and maps to keysList.get(2).
            radioButton.setId(i);
            radioGroup.addView(radioButton);
        }
        // The earlier choice is checked again. Checked before the listener is attached, so the
        // initial selection doesn't run the listener and assigns no keys.
        radioGroup.check(selectedIndex);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtil.d("loadad","选择项"+checkedId);
                selectedIndex = checkedId;
                // Index 0 sets fixed key values instead of looking them up, and leaves BSK empty.
                if (checkedId == 0){

                    RemoteConfig.NAK = "YOUR_NAK";
                    RemoteConfig.IVK = "YOUR_IVK";
                    RemoteConfig.RVK = "YOUR_RVK";
                    RemoteConfig.BK = "YOUR_BK";
                    RemoteConfig.BSK = "";
                    RemoteConfig.SK = "YOUR_SK";
                    RemoteConfig.NK = "YOUR_NK";
                    RemoteConfig.IMK = "YOUR_IMK";

                }else {
                    // Other indexes take effect only when the configured network matches
                    // EnumUtil.NetWork.topon. Otherwise the index is stored, but no keys change.
                    if (!InitManager.NETWORK.equals(EnumUtil.NetWork.topon.name())) {
                        return;
                    }
                    // A name missing from one of the maps sets that key to null.
                    String name = keysList.get(checkedId);
                    RemoteConfig.NAK = nakMap.get(name);
                    RemoteConfig.IVK = ivkMap.get(name);
                    RemoteConfig.RVK = rvkMap.get(name);
                    RemoteConfig.BK = bkMap.get(name);
                    RemoteConfig.BSK = bskMap.get(name);
                    RemoteConfig.SK = skMap.get(name);
                    RemoteConfig.NK = nkMap.get(name);
                    RemoteConfig.IMK = imkMap.get(name);


                    selectedIndex = checkedId;
                    // Re-initializes with the new keys. A failure is logged, and the assigned keys
                    // stay in place.
                    try{
                        SDKBridge.initPolyAdProp(InitManager.NETWORK);
                    }catch (Exception e){
                        LogUtil.e("初始化失败", e);
                    }

                }
            }
        });
        findViewById(R.id.but_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(OptActivity.this, StartActivity.class);
                OptActivity.this.startActivity(intent);
                // Only the fixed key set at index 0 is initialised here, and only on a first
                // launch. The other indexes were already initialised when they were selected.
                if (selectedIndex == 0) {
                    if (InitManager.isFirstBlood()){
                        try{
                            SDKBridge.initPolyAdProp(InitManager.NETWORK);

                            LogUtil.d("loadad","初始化");
                        }catch (Exception e){
                            LogUtil.e("初始化失败", e);
                        }
                    }
                }




                OptActivity.this.finish();
            }
        });



    }
}
