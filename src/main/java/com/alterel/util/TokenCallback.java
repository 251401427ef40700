package com.alterel.util;

/**
 * Calllback used when splitting strings.
 * 
 * @see StringSplitter
 */
public interface TokenCallback
{
    /**
     * Called for each token found in a string being split
     * 
     * @param token
     *            - the string parsed out for this token
     */
    void onToken(String token);
}
