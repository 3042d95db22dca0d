package com.belravel.carframes.Utils;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Told of the filter whose thumbnail was tapped in the filter strip.
 */
public interface FilterListener {

    void onFilterApplied(Filter filter);

}
