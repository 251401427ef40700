/*
 * Drives CacheQueryCodec directly against the local server: one packet carries several rules, and
 * the answers are written back onto the CleanItems in the order they were sent. When the codec's
 * request key differs from the key the server reads with, query returns false and the items stay
 * untouched. The codec needs setKey and setCloudParam before query.
 */
package com.alterel.cleancloud.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanItem;
import com.alterel.cleancloud.CloudQueryServer;
import com.alterel.cleancloud.CloudServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The cache detail packets as the cloud (stand-in) reads and answers them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheQueryCodecTest {
    /**
     * The rule is built with these same two keys, so a codec given them matches the server.
     */
    private static final String REQUEST_KEY = "cache-request-k1";
    private static final String ANSWER_KEY = "cache-answer-key";

    @Rule
    public final CloudServerRule cloud = new CloudServerRule(REQUEST_KEY, ANSWER_KEY);
    private final CloudQueryServer server = cloud.server;

    private static CleanItem item(String signId) {
        CleanItem item = new CleanItem();
        item.signId = signId;
        return item;
    }

    private CacheQueryCodec codec() {
        CacheQueryCodec codec = new CacheQueryCodec(cloud.context, new CleanCloudConfig());
        codec.setKey((short) 1111, REQUEST_KEY, ANSWER_KEY);
        codec.setCloudParam("device-1", 0);
        return codec;
    }

    @Test
    public void answersComeBackForEachRuleInOrder() {
        server.putCacheAnswer(42, "Thumbnails", "Image previews the app can rebuild");
        CleanItem known = item("42");
        CleanItem unknown = item("7");

        // Both items go out in one packet: the request count below stays at 1.
        assertTrue(codec().query(Arrays.asList(known, unknown), null));

        // An answered rule has its filterType set to 3 along with its template.
        assertEquals(3, known.filterType);
        assertEquals("Thumbnails", known.template.template);
        assertEquals("Image previews the app can rebuild", known.template.value);
        // A rule the server has no answer for still gets a template, with an empty string and not
        // null.
        assertEquals("", unknown.template.template);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aServerThatRejectsThePacketGivesFailure() {
        server.putCacheAnswer(42, "Thumbnails", "Image previews");
        CacheQueryCodec codec = new CacheQueryCodec(cloud.context, new CleanCloudConfig());
        // Only the request key differs from the server's, which makes the server reject the
        // packet.
        codec.setKey((short) 1111, "some-other-key-1", ANSWER_KEY);
        CleanItem known = item("42");

        assertFalse(codec.query(Arrays.asList(known), null));

        // The template stays null on failure, so no partial answer is written.
        assertNull(known.template);
    }
}
