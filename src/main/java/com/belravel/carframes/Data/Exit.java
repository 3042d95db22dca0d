/*
 * Holds a list of Ads entries, read and replaced through its getter and setter.
 */
package com.belravel.carframes.Data;

import java.util.List;

public class Exit {
    public List<Ads> getAds() {
        return Ads;
    }

    public void setAds(List<Ads> ads) {
        Ads = ads;
    }

    private List<Ads> Ads;



}
