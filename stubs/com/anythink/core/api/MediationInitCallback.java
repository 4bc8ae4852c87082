// Stand-in for the AnyThink mediation SDK (not on any registry): the answer of a custom network's initialiser.
package com.anythink.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String message);
}
