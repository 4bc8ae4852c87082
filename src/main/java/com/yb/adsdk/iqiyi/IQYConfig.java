/*
 * Declares a public class with no fields or methods.
 */
package com.yb.adsdk.iqiyi;

public class IQYConfig {

}
