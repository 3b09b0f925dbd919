// Stand-in for the ad service's AdRequest (the real ad SDK can't be had here): a request that
// carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
