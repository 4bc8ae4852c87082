package com.yb.adsdk.agent;

import com.yb.adsdk.polysdk.AdAgent;
import com.yb.adsdk.polysdk.AdUnitProp;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * Creates the agent for a unit by reflection: com.yb.adsdk.&lt;network&gt;.&lt;adType&gt;AdAgent. A unit
 * without an agent class gives null, which the pool skips.
 */
public class AdAgentSimpleFactory {

    public static AdAgent createReflectAgent(AdUnitProp unit) {
        String className = "com.yb.adsdk." + unit.netWork.name() + "." + unit.adType.name() + "AdAgent";
        try {
            return (AdAgent) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            LogUtil.d("AdAgentSimpleFactory", "no agent " + className);
            return null;
        }
    }
}
