// Stands in for the KS ad SDK's ad request: the placement id (a positive number) and the size asked.
package com.kwad.sdk.api;

public class KsScene {

    final long posId;
    final int width;
    final int height;

    private KsScene(Builder builder) {
        posId = builder.posId;
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {

        private final long posId;
        private int width;
        private int height;

        public Builder(long posId) {
            this.posId = posId;
        }

        /** 0 fills the parent's width. */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /** 0 wraps the content. */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /** The stand-in always serves one ad. */
        public Builder adNum(int adNum) {
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
