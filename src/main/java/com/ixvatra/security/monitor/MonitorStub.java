/*
 * An empty package-private class with no members.
 */
package com.ixvatra.security.monitor;

class MonitorStub
{
}
