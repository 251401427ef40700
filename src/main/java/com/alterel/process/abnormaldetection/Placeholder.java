/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.alterel.process.abnormaldetection;

class Placeholder
{
}
