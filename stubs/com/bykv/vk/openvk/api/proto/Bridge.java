// Stand-in for the Pangle SDK's numbered-call bridge (a vendor SDK no registry serves).
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int id, ValueSet values, Class<T> type);

    ValueSet values();
}
