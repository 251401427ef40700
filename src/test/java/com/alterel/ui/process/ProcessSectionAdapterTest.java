/*
 * Tests ProcessSectionAdapter through a small subclass backed by nested string lists, in which
 * every section has a header row. In the flat ListView positions, each section's header comes
 * first, then its children. The assertions check the total count, which positions are headers and
 * disabled, and how a flat position maps back to a section index and child position, including
 * when a row is clicked.
 */
package com.alterel.ui.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The whitelist screen lists its apps in sections (added by the user, advised) with a header row
 * each; the flat list positions must map back to the right section and app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessSectionAdapterTest {

    /**
     * A minimal adapter: every section gets a header, items come straight from the nested lists,
     * and child clicks are recorded as "section:child" for the test to read.
     */
    static class Sections extends ProcessSectionAdapter {
        final List<List<String>> sections;
        final List<String> clicked = new ArrayList<>();

        Sections(List<List<String>> sections) {
            this.sections = sections;
        }

        @Override
        public boolean isSectionHeader(int section) {
            return true;
        }

        @Override
        public int getSectionCount() {
            return sections.size();
        }

        @Override
        public int getChildCount(int section) {
            return sections.get(section).size();
        }

        @Override
        public Object getChild(int section, int childPosition) {
            return sections.get(section).get(childPosition);
        }

        @Override
        public View getChildView(int section, int childPosition, View convertView, ViewGroup parent) {
            // No view is needed, because these tests never ask the adapter to draw a row.
            return null;
        }

        @Override
        public void onChildItemClick(AdapterView parent, View view, int section, int childPosition, long id) {
            clicked.add(section + ":" + childPosition);
        }
    }

    @Test
    public void flatPositionsMapToSectionsAndChildren() {
        Sections adapter = new Sections(Arrays.asList(
                Arrays.asList("a", "b"), Arrays.asList("c", "d", "e")));

        // header, a, b, header, c, d, e
        assertEquals(7, adapter.getCount());
        // The first section fills positions 0 to 2 (header, a, b), so the second section's header
        // comes at 3.
        assertTrue(adapter.isHeaderPosition(0));
        assertTrue(adapter.isHeaderPosition(3));
        // Header rows are not enabled, so the list does not treat them as items; the first child
        // after the header is enabled.
        assertFalse(adapter.isEnabled(3));
        assertTrue(adapter.isEnabled(4));
        assertEquals("b", adapter.getItem(2));
        assertEquals("c", adapter.getItem(4));
        // Position 6 is the third row after the header at 3, so it maps to section 1, child 2,
        // which is "e".
        assertEquals(1, adapter.getSectionIndex(6));
        assertEquals(2, adapter.getChildPosition(6));

        // Position 5 is "d", which is section 1, child 1. The adapter's own click handler must
        // translate the position before it calls onChildItemClick; a null parent and view are
        // enough for that.
        adapter.onItemClick(null, null, 5, 5);
        assertEquals(Arrays.asList("1:1"), adapter.clicked);
    }

    @Test
    public void onlyExistingSectionsCountAsGroups() {
        Sections adapter = new Sections(Arrays.asList(Arrays.asList("a")));

        // With a single section only index 0 exists, so -1 and 1 are both out of range.
        assertTrue(adapter.hasGroup(0));
        assertFalse(adapter.hasGroup(-1));
        assertFalse(adapter.hasGroup(1));
    }
}
