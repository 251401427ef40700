/*
 * Accepts a short type only when it lies in 0 through 8.
 */
package com.alterel.process.abnormaldetection;

public final class FreqStartChecker
{

	public final static boolean isValidType(short type)
	{
		return (type >= 0 && type < 9);
	}
}
