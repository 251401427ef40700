/*
 * Checks the CommonUtils formatting that screens show. Sizes use 1024-based KB, MB and GB with
 * three significant digits, and the unit switches at 1000. Short and split forms match the full
 * one. Percentages are rounded and clamped, while calcPercent refuses a part above its total.
 * Spans of time drop seconds past an hour, and dates follow the LanguageLocale given.
 */
package com.alterel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alterel.model.LabeledValue;
import com.alterel.settings.LanguageLocale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** Sizes, percentages, spans of time and dates come out the way the screens show them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilsFormatTest {

    private static final long KB = 1024L;
    private static final long MB = 1024L * KB;
    private static final long GB = 1024L * MB;

    @Test
    public void sizesSwitchUnitAtAThousandAndKeepThreeDigits() {
        assertEquals("0.00KB", CommonUtils.formatSize(0));
        // 512 / 1024 = 0.5, shown with two decimals like any value under 10.
        assertEquals("0.50KB", CommonUtils.formatSize(512));
        assertEquals("999KB", CommonUtils.formatSize(999 * KB));
        // 1000 KB already shows in MB, so no four-digit number appears.
        assertEquals("0.98MB", CommonUtils.formatSize(1000 * KB));
        // 3.456 rounds to three digits as 3.46; 34.56 gives 34.6 and 345.6 gives 346.
        assertEquals("3.46MB", CommonUtils.formatSize((long) (3.456 * MB)));
        assertEquals("34.6MB", CommonUtils.formatSize((long) (34.56 * MB)));
        assertEquals("346MB", CommonUtils.formatSize((long) (345.6 * MB)));
        assertEquals("0.98GB", CommonUtils.formatSize(1000 * MB));
        assertEquals("2.00GB", CommonUtils.formatSize(2 * GB));
        // A negative size shows as zero.
        assertEquals("0.00KB", CommonUtils.formatSize(-5));
    }

    @Test
    public void shortAndSplitFormsAgreeWithTheFullOne() {
        assertEquals("12.5MB", CommonUtils.formatSizeShort((long) (12.5 * MB)));
        // The short form drops trailing zeros: 12.50 becomes 12.5 and 3.00 becomes 3.
        assertEquals("3MB", CommonUtils.formatSizeShort(3 * MB));
        LabeledValue split = CommonUtils.splitSize((long) (1.5 * MB));
        assertEquals("1.50", split.title);
        assertEquals("MB", split.label);
        // splitSize's number and unit, joined, give exactly the full formatSize string.
        assertEquals(CommonUtils.formatSize(123456789L), split(123456789L));
    }

    private static String split(long size) {
        LabeledValue v = CommonUtils.splitSize(size);
        return v.title + v.label;
    }

    @Test
    public void percentIsRoundedAndKeptWithinBounds() {
        // 1/3 is 33.3, which rounds to 33; 2/3 is 66.7, which rounds to 67.
        assertEquals(33, CommonUtils.getPercent(1, 3));
        assertEquals(67, CommonUtils.getPercent(2, 3));
        // A zero total gives 0 rather than a division error, and a part above the total is capped
        // at 100.
        assertEquals(0, CommonUtils.getPercent(5, 0));
        assertEquals(100, CommonUtils.getPercent(7, 5));
        // 9840 MB of 10240 MB is 96.09%, giving 96; the totals are longs past the int range.
        assertEquals(96, CommonUtils.getPercent(10 * GB - 400 * MB, 10 * GB));
    }

    @Test
    public void calcPercentRefusesAPartOutsideTheTotal() {
        // 50 of 200 is 25.
        assertEquals(25, CommonUtils.calcPercent(50, 200));
        try {
            CommonUtils.calcPercent(300, 200);
            fail("a part above the total must be refused");
        } catch (IllegalArgumentException expected) {
            // the storage screen turns this into a crash report that names both sizes
        }
    }

    @Test
    public void spansOfTimeDropSecondsPastAnHour() {
        // 3723000 ms is 3723 s, which is 1 h 2 m 3 s; seconds show past an hour only when the flag
        // is true.
        assertEquals("1h 2m", CommonUtils.formatTime(3723000L, false));
        assertEquals("1h 2m 3s", CommonUtils.formatTime(3723000L, true));
        assertEquals("1m 5s", CommonUtils.formatTime(65000L, false));
        // Half a second shows as 1s, not 0s; only zero gives 0s.
        assertEquals("1s", CommonUtils.formatTime(500L, false));
        assertEquals("0s", CommonUtils.formatTime(0L, false));
    }

    @Test
    public void datesFollowTheLanguageChosenInSettings() {
        Calendar c = Calendar.getInstance();
        c.set(2015, Calendar.MARCH, 14, 12, 0, 0);
        String english = CommonUtils.formatDate(c.getTimeInMillis(), new LanguageLocale("en", "US"));
        assertTrue(english, english.contains("Mar") && english.contains("14") && english.contains("2015"));
        String chinese = CommonUtils.formatDate(c.getTimeInMillis(), new LanguageLocale("zh", "CN"));
        // The Chinese form puts the year mark after 2015, so the locale passed in decides the
        // pattern.
        assertTrue(chinese, chinese.contains("2015年"));
    }
}
