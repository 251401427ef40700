/*
 * Declares a class with no members, so only its type can carry meaning.
 */
package com.alterel.cleancloud.core.cache;

class EmptyCacheMarker {
}
