package com.alterel.util;

/**
 * String splitting under the name the game boost uses; see StringSplitter.
 */
public class StringUtil extends StringSplitter {
}
