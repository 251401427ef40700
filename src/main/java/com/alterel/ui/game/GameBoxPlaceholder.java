/*
 * An empty package-private class with no members or behaviour.
 */
package com.alterel.ui.game;

class GameBoxPlaceholder
{
}
