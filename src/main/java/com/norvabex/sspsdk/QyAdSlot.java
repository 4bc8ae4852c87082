/*
 * Holds one ad request, built through a Builder that each static factory creates with a fixed
 * type, so the format is set before any option. build() wraps the Builder itself rather than
 * copying it, and every getter reads the Builder's field at call time. Only the type, code id,
 * count and timeout have getters here; the other options stay in the Builder.
 */
package com.norvabex.sspsdk;

/**
 * One ad request: the code (slot) id, the ad format (set by the factory used), how many ads and
 * the display options.
 */
public final class QyAdSlot {

    /**
     * The type strings that the factories pass to the Builder and that getType returns.
     */
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_FULL_SCREEN = "fullscreen";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_REWARD = "reward";
    public static final String TYPE_SPLASH = "splash";

    /**
     * Shared with the Builder, not copied. A setter called on the Builder after build() changes
     * what this slot's getters return.
     */
    private final Builder builder;

    private QyAdSlot(Builder builder) {
        this.builder = builder;
    }

    public static Builder newQyBannerAdSlot() {
        return new Builder(TYPE_BANNER);
    }

    /**
     * Despite its generic name, this factory gives a full-screen slot.
     */
    public static Builder newQyAdSlot() {
        return new Builder(TYPE_FULL_SCREEN);
    }

    public static Builder newQyNativeAdSlot() {
        return new Builder(TYPE_NATIVE);
    }

    /**
     * This factory gives a reward slot.
     */
    public static Builder newQyAwardAdSlot() {
        return new Builder(TYPE_REWARD);
    }

    public static Builder newQySplashAdSlot() {
        return new Builder(TYPE_SPLASH);
    }

    public String getType() {
        return builder.type;
    }

    public String getCodeId() {
        return builder.codeId;
    }

    public int getAdCount() {
        return builder.adCount;
    }

    /** Time in ms a splash request may take; 0 means no limit. */
    public int getTimeout() {
        return builder.timeout;
    }

    /**
     * Each setter stores its value as given and returns this so calls chain. None of them checks
     * its value.
     */
    public static final class Builder {
        private final String type;
        private String codeId;
        private boolean mute;
        private boolean autoDownload;
        private QyVideoPlayOption autoPlayPolicy;
        private QyBannerStyle bannerStyle;
        private boolean negativeFeedback;
        private int adType;
        /**
         * Defaults to one ad when adCount is never called. The other ints default to 0 and the
         * booleans to false.
         */
        private int adCount = 1;
        private int orientation;
        private boolean preRequest;
        private int timeout;

        /**
         * Package-private, so code outside the package can only get a Builder through QyAdSlot's
         * factories, with the type they fix.
         */
        Builder(String type) {
            this.type = type;
        }

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder isMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public Builder setAutoDownloadInLandingPage(boolean autoDownload) {
            this.autoDownload = autoDownload;
            return this;
        }

        /**
         * Does the same as setAutoDownloadInLandingPage; both names write the one field.
         */
        public Builder autoDownloadInLandingPage(boolean autoDownload) {
            return setAutoDownloadInLandingPage(autoDownload);
        }

        public Builder setAutoPlayPolicy(QyVideoPlayOption autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder bannerStyle(QyBannerStyle bannerStyle) {
            this.bannerStyle = bannerStyle;
            return this;
        }

        public Builder supportNegativeFeedback(boolean negativeFeedback) {
            this.negativeFeedback = negativeFeedback;
            return this;
        }

        public Builder adType(int adType) {
            this.adType = adType;
            return this;
        }

        /**
         * Zero or negative counts are stored as they are.
         */
        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder rewardVideoAdOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder supportPreRequest(boolean preRequest) {
            this.preRequest = preRequest;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Each call makes a new slot over the same Builder, so all slots built from one Builder
         * see its later changes.
         */
        public QyAdSlot build() {
            return new QyAdSlot(this);
        }
    }
}
