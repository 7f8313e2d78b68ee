package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the ads SDK's request: it carries nothing, as the stand-in ads need nothing.
 */
public class AdRequest {

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
