/*
 * Empty package-private class with no fields or methods.
 */
package com.alterel.process.abnormaldetection;

class AbnormalSceneMarker {}
