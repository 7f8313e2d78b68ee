package com.google.ads.mediation.admob;

/**
 * Stand-in for the ads SDK's adapter class, which only names whose extras an ad request carries.
 */
public class AdMobAdapter {
}
