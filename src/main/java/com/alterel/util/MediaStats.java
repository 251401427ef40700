package com.alterel.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Media found while measuring a folder: how many images, videos and audio files, and the files.
 */
public class MediaStats {

    /** Media kinds, as the junk file items number them. */
    public static final int KIND_IMAGE = 2;
    public static final int KIND_AUDIO = 3;
    public static final int KIND_VIDEO = 4;

    private int imageCount;
    private int videoCount;
    private int audioCount;
    private final List mediaList = new ArrayList();

    /** Counts one media file of that kind; other kinds are ignored. */
    public synchronized void add(int kind, Object media) {
        switch (kind) {
            case KIND_IMAGE:
                imageCount++;
                break;
            case KIND_AUDIO:
                audioCount++;
                break;
            case KIND_VIDEO:
                videoCount++;
                break;
            default:
                return;
        }
        if (media != null) mediaList.add(media);
    }

    public synchronized int getImageCount() {
        return imageCount;
    }

    public synchronized int getVideoCount() {
        return videoCount;
    }

    public synchronized int getAudioCount() {
        return audioCount;
    }

    public synchronized List getMediaList() {
        return new ArrayList(mediaList);
    }
}
