package com.norvabex.sspsdk.player;

/**
 * What a MediaPlayerEngine reports to.
 */
interface PlayerHost {
}
