/*
 * Receives the advertising identifier or the exception that stopped its retrieval.
 */
package ybad;

public interface AdvertisingIdCallback {

    void onSuccess(String adId);

    void onFailure(Exception e);
}
