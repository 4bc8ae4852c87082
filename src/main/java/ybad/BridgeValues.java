package ybad;

import com.bykv.vk.openvk.api.proto.ValueSet;

/** The values a bridge hands out when it carries none of its own. */
public final class BridgeValues {

  public static final ValueSet DEFAULT_VALUES = new ValueSet() {
  };

  private BridgeValues() {
  }
}
