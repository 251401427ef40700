/*
 * Parses one semicolon-separated token of the primary string, shaped as hexKey-flags, into the
 * owner's flag map; empty or malformed tokens are skipped.
 */
package com.alterel.ui.process;

import android.text.TextUtils;

import com.alterel.util.TokenCallback;

class MemoryExceptionFlagParser implements TokenCallback {

    final MemoryExceptionConfig owner;

    MemoryExceptionFlagParser(MemoryExceptionConfig owner){
        this.owner = owner;
    }

    @Override
    public void onToken(String token) {
        if(TextUtils.isEmpty(token)){
            return;
        }

        // /////////////////////////////////////
        // flag
        // /////////////////////////////////////
        String[] flagToks = token.split("-"); //$NON-NLS-1$
        if (null != flagToks && flagToks.length == 2) {
            try {
                // Parsing as a long and then casting lets eight-digit hex keys fit: ffffffff
                // becomes -1, which matches negative name hashes.
                int key = (int)Long.parseLong(flagToks[0], 16);
                int flags = Integer.parseInt(flagToks[1]);
                owner.exceptionFlags.put(key, flags);
            } catch (NumberFormatException e) {
            }
        }
    }

}
