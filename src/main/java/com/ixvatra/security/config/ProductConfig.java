/*
 * One shared instance; isPro always returns false, so callers take the non-pro path.
 */
package com.ixvatra.security.config;

/**
 * Edition of this build: the free lite edition, without the pro features.
 */
public class ProductConfig {

	private static final ProductConfig instance = new ProductConfig();

	public static ProductConfig getInstance() {
		return instance;
	}

	public boolean isPro() {
		return false;
	}
}
