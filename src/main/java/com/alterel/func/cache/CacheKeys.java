package com.alterel.func.cache;

public class CacheKeys {
	
	/**
	 * Builds a cache key of the form objectKey_WIDTHxHEIGHT.
	 * 
	 * @param objectKey object key  
	 * @param dimen dimensions appended to the key
	 * @return built cache key
	 */
	public static String buildCacheKey(String objectKey, Dimensions dimen){
		// "a.jpg" at 120x80 gives "a.jpg_120x80", so each size has its own entry. A null objectKey
		// throws.
		StringBuilder sb = new StringBuilder(objectKey);
		sb.append("_").append(dimen.getWidth()).append("x").append(dimen.getHeight());
		return sb.toString();
	}
}
