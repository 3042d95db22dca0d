package com.belravel.carframes.Data;

/**
 * One entry of the ad lists that Exit and AdData hold.
 */
public class Ads {
}
