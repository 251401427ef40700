package com.ixvatra.security.config;

/**
 * The name some screens give ProductConfig.
 */
public class ProductInfo extends ProductConfig {
}
