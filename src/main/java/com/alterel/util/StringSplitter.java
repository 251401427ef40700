/*
 * Splits a string on every occurrence of a literal delimiter and passes each piece to a
 * TokenCallback. It does nothing for an empty source, an empty delimiter or a null callback.
 */
package com.alterel.util;

import android.text.TextUtils;

/**
 * Helper class for splitting strings by a delimiter
 */
public class StringSplitter
{
    /**
     * Example: "a,,b," split on "," yields "a", "" and "b". Leading and inner empty pieces are
     * passed on, but a trailing one is not, because lastIndex then equals the length.
     */
    public static void split(String srcString, String delimeter, TokenCallback callback)
    {
        if (TextUtils.isEmpty(srcString) || TextUtils.isEmpty(delimeter))
        {
            return;
        }
        if (null == callback)
        {
            return;
        }
        int idx = 0;
        int lastIndex = 0;
        while (true)
        {
            idx = srcString.indexOf(delimeter, lastIndex);
            if (idx == -1)
            {
                if (lastIndex < srcString.length())
                {
                    callback.onToken(srcString.substring(lastIndex));
                }
                break;
            }
            else
            {
                String token = srcString.substring(lastIndex, idx);
                callback.onToken(token);
                // Same as setting lastIndex to idx plus the delimiter length, which skips past the
                // match.
                lastIndex += idx - lastIndex + delimeter.length();
            }

        }
    }
}
