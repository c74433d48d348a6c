package com.misaza.colrech.manager.offerwalls.config;

/**
 * The ObroRio offer wall's sponsor name (its channel) and token; placeholders like the other walls'
 * ids.
 */
public class SponsorConfig {

    /**
     * Both fields hold fixed literals, so every instance returns the same pair.
     */
    private final String sponsorName = "YOUR_OBRORIO_SPONSOR_NAME";
    private final String token = "YOUR_OBRORIO_TOKEN";

    public String getSponsorName() {
        return sponsorName;
    }

    public String getToken() {
        return token;
    }
}
