/*
 * Public holder for two lists, paths and ignored, with no behavior of its own.
 */
package com.alterel.scan3;

import java.util.List;

public class ScanResult
{
    public List paths;
    public List ignored;
}
