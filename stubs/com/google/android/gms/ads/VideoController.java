// Stands in for Google Mobile Ads' VideoController; with no ad there is no video to report on.
package com.google.android.gms.ads;

public final class VideoController {

    VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
