package com.belravel.carframes.Utils;

/**
 * Told of the filter whose thumbnail was tapped in the filter strip.
 */
public interface FilterListener {

    void onFilterApplied(com.zomato.photofilters.imageprocessors.a_2 filter);

}
