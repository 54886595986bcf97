// Stand-in for com.yancy.imageselector.ImageConfig (yancy ImageSelector 1.3, not served).
package com.yancy.imageselector;

import java.io.Serializable;

public class ImageConfig implements Serializable {
    final boolean mutiSelect;
    final boolean crop;
    final int aspectX;
    final int aspectY;
    final int outputX;
    final int outputY;
    final boolean scale;

    private ImageConfig(Builder builder) {
        mutiSelect = builder.mutiSelect;
        crop = builder.crop;
        aspectX = builder.aspectX;
        aspectY = builder.aspectY;
        outputX = builder.outputX;
        outputY = builder.outputY;
        scale = builder.scale;
    }

    public static class Builder {
        private boolean mutiSelect = true;
        private boolean crop;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 500;
        private int outputY = 500;
        private boolean scale;

        /** The system picker shows its own thumbnails and camera, so the loader, camera and path are not needed. */
        public Builder(ImageLoader imageLoader) {
        }

        public Builder singleSelect() {
            mutiSelect = false;
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            crop = true;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder scale() {
            scale = true;
            return this;
        }

        public Builder filePath(String filePath) {
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
