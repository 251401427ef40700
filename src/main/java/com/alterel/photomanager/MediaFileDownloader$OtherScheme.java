package com.alterel.photomanager;

import java.util.Locale;

/**
 * Extra URI schemes that the image loader recognises through MediaFileDownloader.
 */
public enum MediaFileDownloader$OtherScheme {
    /**
     * UNKNOWN has the prefix "://", so it matches only URIs that begin with "://".
     */
    VIDEO("video"), UNKNOWN("");

    private String scheme;
    private String uriPrefix;

    private MediaFileDownloader$OtherScheme(String scheme) {
        this.scheme = scheme;
        this.uriPrefix = scheme + "://";
    }

    /**
     * Returns the first value whose prefix matches, falling back to UNKNOWN when nothing matches
     * or the uri is null.
     */
    public static MediaFileDownloader$OtherScheme ofUri(String uri) {
        MediaFileDownloader$OtherScheme schemeFind = MediaFileDownloader$OtherScheme.UNKNOWN;
        if (uri != null) {
            MediaFileDownloader$OtherScheme[] schemes = values();
            int length = schemes.length;

            for(int i = 0; i < length; ++i) {
                MediaFileDownloader$OtherScheme s = schemes[i];
                if (s.matchesScheme(uri)) {
                    schemeFind = s;
                    break;
                }
            }
        }

        return schemeFind;
    }

    private boolean matchesScheme(String uri) {
        return uri.toLowerCase(Locale.US).startsWith(this.uriPrefix);
    }

    public String wrap(String uri) {
        return this.uriPrefix + uri;
    }

    public String crop(String uri) {
        if(!this.matchesScheme(uri)) {
            throw new IllegalArgumentException(String.format("URI [%1$s] doesn\'t have expected scheme [%2$s]", new Object[]{uri, this.scheme}));
        } else {
            return uri.substring(this.uriPrefix.length());
        }
    }
}
