/*
 * Callback interface that hands a ProblemActionCallback to its implementer.
 */
package com.alterel.ui.game;

interface ModelCallback {
    void onModel(ProblemActionCallback action);
}
