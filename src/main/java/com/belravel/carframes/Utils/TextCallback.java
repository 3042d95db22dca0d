/*
 * Callback interface whose single method, onResult, receives one text string.
 */
package com.belravel.carframes.Utils;

public interface TextCallback {

    void onResult(String inputText);

}
