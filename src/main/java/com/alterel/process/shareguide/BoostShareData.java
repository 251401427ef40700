package com.alterel.process.shareguide;

/**
 * Empty outer holder; the dialog content types are the separate classes named with its prefix.
 */
public final class BoostShareData
{
}
