package ybad;

/**
 * Delivers either the ad response or an error code with its message.
 */
public interface ResultListener {

    /**
     * 广告数据获取回调.
     *
     * @param adData 请求到的广告数据
     */
    void onResponse(AdResponse adData);

    /**
     * 错误回调.
     */
    void onError(int error, String errorMsg);
}
