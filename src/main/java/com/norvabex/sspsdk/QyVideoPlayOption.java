package com.norvabex.sspsdk;

/** When an ad's video plays by itself. */
public enum QyVideoPlayOption {
    ALWAYS
}
