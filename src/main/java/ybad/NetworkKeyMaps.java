/*
 * Each getter reads and parses assets/networkkeys.json afresh and keeps, for every set, only the
 * key stored under one kind name such as NAK or IVK.
 */
package ybad;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yb.adsdk.polyutils.FileUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The test key sets of assets/networkkeys.json, in file order: set name to that set's key of one
 * kind. The first set holds the placeholder keys.
 */
public class NetworkKeyMaps {

  /**
   * LinkedHashMap on both levels keeps the file's set order, and a set without the kind maps to
   * null: for sets A {NAK: a1, IVK: a2} and B {NAK: b1}, kind IVK gives {A: a2, B: null}.
   */
  private static Map<String, String> keys(Context context, String kind) {
    String json = FileUtils.loadFileFromAssets(context, "networkkeys.json");
    LinkedHashMap<String, Map<String, String>> sets = new Gson().fromJson(json,
        new TypeToken<LinkedHashMap<String, Map<String, String>>>() {
        }.getType());
    Map<String, String> result = new LinkedHashMap<>();
    for (Map.Entry<String, Map<String, String>> set : sets.entrySet()) {
      result.put(set.getKey(), set.getValue().get(kind));
    }
    return result;
  }

  public static Map<String, String> getNakMap(Context context) {
    return keys(context, "NAK");
  }

  public static Map<String, String> getIvkMap(Context context) {
    return keys(context, "IVK");
  }

  public static Map<String, String> getRvkMap(Context context) {
    return keys(context, "RVK");
  }

  public static Map<String, String> getBkMap(Context context) {
    return keys(context, "BK");
  }

  public static Map<String, String> getBskMap(Context context) {
    return keys(context, "BSK");
  }

  public static Map<String, String> getSkMap(Context context) {
    return keys(context, "SK");
  }

  public static Map<String, String> getNkMap(Context context) {
    return keys(context, "NK");
  }

  public static Map<String, String> getImkMap(Context context) {
    return keys(context, "IMK");
  }
}
