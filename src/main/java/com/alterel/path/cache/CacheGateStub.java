/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.alterel.path.cache;

class CacheGateStub {
}
