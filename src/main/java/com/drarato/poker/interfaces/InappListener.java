/*
 * Purchase callback for either a spin or a chip purchase with its amount.
 */
package com.drarato.poker.interfaces;

public interface InappListener {
    void onSpinPurchased();
    void onChipsPurchased(long amount);
}
