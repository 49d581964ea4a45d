// Stand-in for the unserved library com.jaiselrahman:filepicker.
package com.jaiselrahman.filepicker.config;

import java.io.Serializable;

/**
 * What the picker offers. Only images, files and file suffixes matter here: the stand-in picks
 * one item through the system document picker.
 */
public class Configurations implements Serializable {
    private boolean showImages = true;
    private boolean showFiles = true;
    private String[] suffixes = new String[0];

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isShowFiles() {
        return showFiles;
    }

    public String[] getSuffixes() {
        return suffixes;
    }

    public static class Builder {
        private final Configurations configurations = new Configurations();

        public Builder setCheckPermission(boolean checkPermission) {
            return this;
        }

        public Builder setShowImages(boolean showImages) {
            configurations.showImages = showImages;
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            return this;
        }

        public Builder setShowAudios(boolean showAudios) {
            return this;
        }

        public Builder setShowFiles(boolean showFiles) {
            configurations.showFiles = showFiles;
            return this;
        }

        public Builder setSuffixes(String... suffixes) {
            configurations.suffixes = suffixes;
            return this;
        }

        public Builder enableImageCapture(boolean imageCapture) {
            return this;
        }

        public Builder setSkipZeroSizeFiles(boolean skipZeroSizeFiles) {
            return this;
        }

        public Builder setSingleChoiceMode(boolean singleChoiceMode) {
            return this;
        }

        public Configurations build() {
            return configurations;
        }
    }
}
