package com.norvabex.sspsdk;

/** An image of a native ad, by its URL. */
public final class QyImage {

    private final String httpUrl;

    public QyImage(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }
}
