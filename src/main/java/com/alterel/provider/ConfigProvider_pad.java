/*
 * Adds nothing: it inherits every behavior of ConfigProvider unchanged, under this class name.
 */
package com.alterel.provider;

public class ConfigProvider_pad extends ConfigProvider {
}
