/*
 * Holds a package name and a raw list of autostarting apps.
 */
package com.alterel.process.abnormaldetection;

import java.util.List;

/**
 * 频繁自启动应用信息
 */
public final class FreqStartInfo
{
    public String pkgName;
    public List apps;
}
