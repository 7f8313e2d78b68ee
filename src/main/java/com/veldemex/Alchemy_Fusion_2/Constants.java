/*
 * Holds shared constants: a one-item list of partner policy page addresses and an ad unit
 * identifier string.
 */
package com.veldemex.Alchemy_Fusion_2;

import java.util.Arrays;
import java.util.List;

public class Constants {

    public static final List<String> PARTNERS_URLS = Arrays.asList(
            "https://www.google.com/policies/technologies/partner-sites/");

    public static final String ADMOB_AD_PRIZE_ID = "YOUR_ADMOB_AD_UNIT_ID";

}
