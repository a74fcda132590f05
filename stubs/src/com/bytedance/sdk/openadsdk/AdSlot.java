// Stand-in for the CSJ network SDK's ad request (AdSlot and its builder).
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    final String codeId;
    final float width;
    final float height;
    final String rewardName;
    final int rewardAmount;

    AdSlot(Builder b) {
        codeId = b.codeId;
        width = b.width;
        height = b.height;
        rewardName = b.rewardName;
        rewardAmount = b.rewardAmount;
    }

    public static class Builder {
        private String codeId;
        private float width;
        private float height;
        private String rewardName;
        private int rewardAmount;

        public Builder() {
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * Dropped here, like user id, extra and orientation, while the real slot carries them.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /**
         * Ignored: one ad always comes back here, where the real SDK can return several.
         */
        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setRewardName(String name) {
            rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        /** Size of the express view; 0 fills the parent's width / wraps the height. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
