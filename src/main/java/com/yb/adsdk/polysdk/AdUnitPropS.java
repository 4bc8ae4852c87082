package com.yb.adsdk.polysdk;

/** The unit of the first (cold start) splash, loaded outside every pool. */
public class AdUnitPropS extends AdUnitProp {
}
