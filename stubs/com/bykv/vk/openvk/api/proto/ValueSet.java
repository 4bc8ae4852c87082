// Stand-in for the Pangle bridge's value set (a vendor SDK no registry serves): used only as a type.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
}
