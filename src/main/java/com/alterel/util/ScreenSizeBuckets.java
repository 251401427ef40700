/*
 * Rounds the screen's shorter side up to the nearest value in a fixed ascending table and reports
 * that value or its one-based position, caching both in static fields. getBucket and
 * getBucketSizes fill the table lazily through ensureInitialized, and getBucketIndex builds on
 * getBucket.
 */
package com.alterel.util;

/**
 * Maps the shorter side of the screen to one of a fixed set of sizes.
 */
public class ScreenSizeBuckets
{

    /**
     * Example: 1080x1920 gives 1080 and 700x1280 gives 720. 1600x2560 finds no larger entry and is
     * capped at 1440. A result is always a table value above 0, so later calls return the cache.
     */
    public static int getBucket()
    {
        if (cachedBucket > 0)
            return cachedBucket;

        ensureInitialized();

        int size;
        final int width = ScreenMetrics.getScreenWidth();
        final int height = ScreenMetrics.getScreenHeight();
        if (width < height)
        {
            size = width;
        }
        else
        {
            size = height;
        }

        cachedBucket = size;

        for (int key : bucketSizes)
        {
            if (cachedBucket <= key)
            {
                cachedBucket = key;
                break;
            }
        }

        int max = bucketSizes[bucketSizes.length - 1];

        if (max < cachedBucket)
        {
            cachedBucket = max;
        }

        return cachedBucket;
    }

    public static int[] getBucketSizes()
    {
        ensureInitialized();

        return bucketSizes;
    }

    private static void ensureInitialized()
    {
        if (null == bucketSizes)
            bucketSizes = new int[]
            { 320, 480, 540, 600, 720, 800, 1080, 1440 };

    }

    /**
     * One-based position of the current bucket in the bucket sizes.
     */
    public static int getBucketIndex()
    {

        if (cachedIndex > 0)
        {
            return cachedIndex;
        }

        // With a 720 bucket the loop counts 320 through 720 and leaves cachedIndex at 5.
        synchronized (lock)
        {

            final int bucket = ScreenSizeBuckets.getBucket();

            final int[] buckets = ScreenSizeBuckets.getBucketSizes();

            if (null != buckets)
            {
                for (int range : buckets)
                {
                    ++cachedIndex;
                    if (range == bucket)
                    {
                        break;
                    }

                } // for

            }
        }// sync

        return cachedIndex;
    }

    public static int[] bucketSizes = null;
    static int cachedBucket = 0;
    static volatile int cachedIndex = 0;

    private static Object lock = new Object();

}
