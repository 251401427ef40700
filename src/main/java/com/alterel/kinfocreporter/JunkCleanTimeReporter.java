package com.alterel.kinfocreporter;

/**
 * Holds no members; the clean task values live in JunkCleanTimeReporter$EnumCleanTask.
 */
public class JunkCleanTimeReporter {
}
