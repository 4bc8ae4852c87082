/*
 * Picks between the info feed's self-render and template view styles.
 */
package com.yb.adsdk.polyutils;

public enum BaiduZixunRenderType {
    SelfRender, TemplateRender
}
