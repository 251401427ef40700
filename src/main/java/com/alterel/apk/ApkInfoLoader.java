/*
 * Thin wrapper over ApkParser: init calls start and load calls parse, so load also returns null
 * once the parser is cancelled.
 */
package com.alterel.apk;

import android.content.Context;

import com.alterel.model.APKModel;

import java.io.File;

/**
 * Loads the package details of single APK files for the big file list.
 */
public class ApkInfoLoader extends ApkParser {

    public ApkInfoLoader(Context context) {
        super(context);
    }

    public void init() {
        start();
    }

    public APKModel load(File file) {
        return parse(file);
    }
}
