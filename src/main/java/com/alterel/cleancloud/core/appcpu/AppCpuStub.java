/*
 * Declares an empty package-private class with no members.
 */
package com.alterel.cleancloud.core.appcpu;

class AppCpuStub {}
