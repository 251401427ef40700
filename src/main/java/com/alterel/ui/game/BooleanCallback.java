/*
 * Single-method callback interface that receives one boolean result.
 */
package com.alterel.ui.game;

interface BooleanCallback {
    void onResult(boolean b);
}
