/*
 * Parses one token of the secondary string, shaped as hexKey,gamePss,activePss, into a PssRule in
 * the owner's rule map. Tokens without exactly three parts, or with unparsable numbers, are
 * skipped.
 */
package com.alterel.ui.process;

import android.text.TextUtils;

import com.alterel.model.PssRule;
import com.alterel.util.TokenCallback;

class MemoryExceptionModelParser implements TokenCallback{

    final MemoryExceptionConfig owner;

    MemoryExceptionModelParser(MemoryExceptionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onToken(String token) {
        if(TextUtils.isEmpty(token)){
            return;
        }

        // ///////////////////////////////////////////
        // model
        // ///////////////////////////////////////////
        String[] modelToks = token.split(","); //$NON-NLS-1$
        if (null != modelToks && modelToks.length == 3) {
            try {
                int key = (int) Long.parseLong(modelToks[0], 16);
                // Short.parseShort rejects values outside -32768 to 32767 with
                // NumberFormatException, so such a token is dropped.
                short gamePSS = Short.parseShort(modelToks[1]);
                short activePSS = Short.parseShort(modelToks[2]);
                owner.exceptionModels.put(key, new PssRule(key, gamePSS, activePSS));
            } catch (NumberFormatException e) {
            }
        }
    }
}
