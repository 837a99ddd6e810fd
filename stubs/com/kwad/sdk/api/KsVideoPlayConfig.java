package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou (快手) ad SDK's video play options, the type of the second argument of the show
 * calls (the app passes null).
 */
public class KsVideoPlayConfig {
    private KsVideoPlayConfig() {
    }
}
