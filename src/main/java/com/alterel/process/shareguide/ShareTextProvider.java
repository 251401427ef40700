/*
 * Single-method contract for supplying the text to share, extended by ShareDialogContent.
 */
package com.alterel.process.shareguide;

interface ShareTextProvider
{
	CharSequence getShareText();
}
