// Stand-in for the AnyThink mediation SDK (not on any registry): the notice an adapter may attach to a winning bid.
package com.anythink.core.api;

public interface ATBiddingNotice {
}
