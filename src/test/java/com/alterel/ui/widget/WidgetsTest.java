/*
 * Robolectric tests for the app's custom widgets, drawn with native graphics. Most tests build a
 * plain Activity, create one widget in code, lay it out and draw it through showAndDraw, then
 * drive it with performClick, tap or hand-made touch events. They check what listeners recorded,
 * the view state, or pixels in the drawn bitmap. One test works from the layout XML instead: it
 * scans the layout folder for tags naming classes in the app's widget packages, then inflates,
 * searches and draws each layout that has one.
 */
package com.alterel.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which the billow and storage item
 * tests read back. Each test runs under the plain framework Application unless its own Config
 * names another class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /** Puts the view on the activity's screen at the given size and draws it once laid out. */
    private static Bitmap showAndDraw(Activity activity, View view, int width, int height) {
        // Fixed LayoutParams give the view a known size, so pixel and touch coordinates in the
        // tests can be picked ahead of time.
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        // Idling the main looper runs the measure and layout pass. Without it getWidth and
        // getHeight are still 0, and createBitmap throws on a zero size.
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Every app layout that names a view of the widget packages inflates with that view in place
     * and draws on a laid-out screen.
     */
    @Test
    @Config(application = com.ixvatra.security.MoSecurityApplication.class)
    public void everyLayoutNamingAWidgetInflatesAndDraws() throws Exception {
        // Captures the fully qualified class name after an opening tag in the listed subpackages.
        // For example, "<com.alterel.ui.widget.FlatTitleLayout" gives
        // "com.alterel.ui.widget.FlatTitleLayout". Names in attribute values and names containing
        // '$' are not matched.
        java.util.regex.Pattern tag = java.util.regex.Pattern.compile(
                "<(com\\.alterel\\.(?:ui\\.(?:widget|view|dialog|settings|animation)|adapter)\\.[A-Za-z0-9_.]+)");
        List<String> failures = new ArrayList<String>();
        int checked = 0;
        // The relative path only resolves when the working directory is the module root. Sorting
        // keeps the order of the failure list the same from run to run.
        java.io.File[] files = new java.io.File("src/main/res/layout").listFiles();
        java.util.Arrays.sort(files);
        for (java.io.File file : files) {
            String xml = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
            java.util.regex.Matcher matcher = tag.matcher(xml);
            List<String> named = new ArrayList<String>();
            while (matcher.find()) {
                named.add(matcher.group(1));
            }
            // Layouts naming none of these classes are neither inflated nor counted.
            if (named.isEmpty()) {
                continue;
            }
            // The file name without its extension is the layout's resource name, which
            // getIdentifier looks up below.
            String name = file.getName().replace(".xml", "");
            checked++;
            // Anything thrown for one layout (activity setup, inflation, an unknown class,
            // drawing) becomes one failure entry. The loop goes on, so a single run lists every
            // broken layout.
            try {
                // The game box's title takes the game box screen as its host.
                Class<? extends Activity> host = xml.contains("ui.game.GameBoxTitleLayout")
                        ? com.alterel.ui.game.GameBoxActivity.class : Activity.class;
                // Each layout gets its own new activity, so a layout cannot see state left by the
                // one before.
                Activity activity = Robolectric.buildActivity(host).setup().get();
                FrameLayout root = new FrameLayout(activity);
                // Inflation attaches the layout to the FrameLayout root. A name that getIdentifier
                // cannot find yields 0, which makes inflate throw, and the catch records that
                // layout as failed.
                android.view.LayoutInflater.from(activity).inflate(
                        activity.getResources().getIdentifier(name, "layout", activity.getPackageName()), root, true);
                // List views are given adapters before drawing, as giveListsAnAdapter explains.
                giveListsAnAdapter(root);
                for (String className : named) {
                    // contains uses isInstance, so a subclass of the named class also counts as
                    // present. If Class.forName throws, the rest of this layout's names are not
                    // checked.
                    if (!contains(root, Class.forName(className))) {
                        failures.add(name + ": no " + className);
                    }
                }
                showAndDraw(activity, root, 480, 800);
            } catch (Throwable t) {
                failures.add(name + ": " + t);
            }
        }
        // Requiring more than 40 checked layouts makes the test fail when the scan finds few
        // layouts, for example from a wrong directory or pattern.
        assertTrue(String.valueOf(checked), checked > 40);
        assertTrue(failures.toString(), failures.isEmpty());
    }

    /** Each screen binds its lists before they are shown; an empty adapter stands in for that. */
    private static void giveListsAnAdapter(View view) {
        // ExpandableListView is skipped because the framework's ExpandableListView rejects a plain
        // ListAdapter in setAdapter. The ArrayAdapter starts empty, so its resource id of 0 is
        // never used to inflate a row.
        if (view instanceof android.widget.AbsListView && !(view instanceof android.widget.ExpandableListView)
                && ((android.widget.AbsListView) view).getAdapter() == null) {
            ((android.widget.AbsListView) view).setAdapter(new android.widget.ArrayAdapter<String>(view.getContext(), 0));
        }
        // Recurses into every child, so lists nested at any depth get an adapter.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveListsAnAdapter(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Depth-first search that returns true at the first view matching the type, the root included.
     */
    private static boolean contains(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void flatTitleReportsBackAndMenuClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlatTitleLayout title = new FlatTitleLayout(activity, null);
        // Each callback is appended, so the size and order below show that every click reached the
        // listener exactly once and in order.
        final List<FlatTitleLayout.ClickType> clicks = new ArrayList<FlatTitleLayout.ClickType>();
        title.setOnTitleClickListener(new FlatTitleClickListener() {
            @Override
            public void onClickTypeSelected(FlatTitleLayout.ClickType clickType) {
                clicks.add(clickType);
            }
        });
        title.setTitle("Junk files");

        // Both backIb and backLayout are expected to report BACK, and menuIb reports MENU.
        title.findViewById(R.id.backIb).performClick();
        title.findViewById(R.id.menuIb).performClick();
        title.findViewById(R.id.backLayout).performClick();

        assertEquals("Junk files", ((TextView) title.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(3, clicks.size());
        assertEquals(FlatTitleLayout.ClickType.BACK, clicks.get(0));
        assertEquals(FlatTitleLayout.ClickType.MENU, clicks.get(1));
        assertEquals(FlatTitleLayout.ClickType.BACK, clicks.get(2));
    }

    @Test
    public void tabStripTellsListenerAndMovesPager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Tab" + position;
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        // The FrameLayout stacks both views at its top-left. Only the fixed sizes matter here, so
        // the strip's tabs have room to lay out.
        root.addView(strip, new FrameLayout.LayoutParams(600, 80));
        root.addView(pager, new FrameLayout.LayoutParams(600, 400));
        activity.setContentView(root);
        // The pager already has its adapter, so the strip builds one tab per page (3) from
        // getPageTitle.
        strip.setViewPager(pager);

        final List<Integer> tapped = new ArrayList<Integer>();
        final List<Integer> selected = new ArrayList<Integer>();
        strip.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                tapped.add(position);
            }
        });
        // The pager's change listener is set on the strip, not the pager, so selected only fills
        // if the strip passes page changes on.
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        assertEquals(3, strip.tabsContainer.getChildCount());
        // The adapter's title "Tab2" is expected to be shown upper-cased.
        assertEquals("TAB2", ((TextView) strip.tabsContainer.getChildAt(2)).getText().toString());
        strip.tabsContainer.getChildAt(2).performClick();
        // Lets the click and the pager's move to page 2 finish before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(1, tapped.size());
        assertEquals(2, (int) tapped.get(0));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(selected.contains(2));
    }

    @Test
    public void clickRegionButtonIgnoresTouchesOnItsBackgroundPadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParticularClickRegionButton button = new ParticularClickRegionButton(activity);
        // The inset of 20 on every side leaves the blue area at x 20 to 180 and y 20 to 100 inside
        // the 200 by 100 button.
        button.setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.BLUE), 20));
        // A one-element array lets the anonymous listener change the count.
        final int[] clicks = new int[1];
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        showAndDraw(activity, button, 200, 100);

        // (5, 5) is inside the transparent inset, so no click is expected. (100, 50) is in the
        // middle of the blue area and clicks once.
        tap(button, 5, 5);
        assertEquals(0, clicks[0]);
        tap(button, 100, 50);
        assertEquals(1, clicks[0]);
    }

    /** A tap on the pinned group header goes to the adapter with its place; a tap on a row stays a row click. */
    @Test
    public void pinnedHeaderListHandsHeaderTapsToItsAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> taps = new ArrayList<String>();
        // Header state 1 is returned for every position. setHeaderOffset is where the list hands
        // over a header tap, and each call records the header's text and the y it got.
        class Adapter extends android.widget.BaseExpandableListAdapter implements PinnedHeaderAdapter {
            public int getHeaderState(int groupPosition, int childPosition) { return 1; }
            public void configureHeader(View header, int groupPosition) { ((TextView) header).setText("Group " + groupPosition); }
            public void setHeaderOffset(View header, float x, float y) { taps.add("header " + ((TextView) header).getText() + " at " + (int) y); }
            public int getGroupCount() { return 2; }
            public int getChildrenCount(int groupPosition) { return 20; }
            public Object getGroup(int groupPosition) { return groupPosition; }
            public Object getChild(int groupPosition, int childPosition) { return childPosition; }
            public long getGroupId(int groupPosition) { return groupPosition; }
            public long getChildId(int groupPosition, int childPosition) { return childPosition; }
            public boolean hasStableIds() { return false; }
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                return row(parent, "Group " + groupPosition);
            }
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                return row(parent, "Item " + childPosition);
            }
            public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
            private View row(ViewGroup parent, String text) {
                TextView row = new TextView(parent.getContext());
                row.setText(text);
                // Every row is 50 px tall, so with group 0 expanded the rows run: group 0 at y 0
                // to 50, item 0 at 50 to 100, item 1 at 100 to 150, item 2 at 150 to 200.
                row.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, 50));
                return row;
            }
        }
        PinnedHeaderExpandableListView list = new PinnedHeaderExpandableListView(activity);
        TextView header = new TextView(activity);
        header.setLayoutParams(new ViewGroup.LayoutParams(-1, 50));
        list.setPinnedHeaderView(header);
        list.setAdapter(new Adapter());
        list.expandGroup(0);
        list.setOnChildClickListener(new android.widget.ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(android.widget.ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                taps.add("item " + childPosition);
                return true;
            }
        });
        showAndDraw(activity, list, 400, 600);

        // y 25 lies under the pinned header, so this tap goes to the adapter as "header Group 0 at
        // 25" rather than to the group row. y 175 is inside item 2's row and reaches the child
        // click listener.
        tap(list, 100, 25);
        tap(list, 100, 175);
        // With touch events turned off, the third tap at y 25 adds nothing, which is why taps ends
        // with two entries.
        list.setTouchEventsEnabled(false);
        tap(list, 100, 25);

        assertTrue(list.isPinnedHeaderVisible());
        assertEquals("[header Group 0 at 25, item 2]", taps.toString());
    }

    /**
     * Coordinates are local to the view, because the events go straight to its dispatchTouchEvent.
     * The up event comes 10 ms after the down.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 500 ms runs the click that the view posts on the up event, and any other short
        // delayed work.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void billowViewFillsUpToItsPercentage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillowView billow = new BillowView(activity);
        // At 50 % of a 100 px view, the fill is expected to cover the lower half. The pixel at y
        // 80 must be drawn and the one at y 20 left transparent.
        billow.setLowFlag(true);
        billow.setPercentage(0.5f);

        Bitmap bitmap = showAndDraw(activity, billow, 100, 100);

        assertNotEquals(0, Color.alpha(bitmap.getPixel(50, 80)));
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 20)));
    }

    @Test
    public void mainItemInflatesItsLayoutAndShowsTheStorageState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainStorageItemLayout item = new MainStorageItemLayout(activity, null);

        // Given 3 as the first argument, the content text is expected to read 97%, and the
        // right-hand text to be the immediate-action button string.
        item.updateContent(3, true, false);

        String left = item.getContentView(false).getText().toString();
        assertTrue(left, left.contains("97%"));
        assertEquals(activity.getString(R.string.main_space_item_immediately_button),
                item.getRightContentView(false).getText().toString());
        Bitmap bitmap = showAndDraw(activity, item, 480, 160);
        // A new ARGB_8888 bitmap is all transparent, so this only passes when the item drew
        // something.
        assertFalse(bitmap.sameAs(Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void junkExitTipComesUpOnBackAndItsButtonsCloseItOrLeave() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        AnySlidingView sliding = new AnySlidingView(activity);
        // The sliding view has its id and is on screen before JunkBackLayer is built from the
        // activity. The checks below read this same view's visibility.
        sliding.setId(R.id.backLayer);
        root.addView(sliding, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        JunkBackLayer layer = new JunkBackLayer(activity);
        assertFalse(layer.isBackLayerVisible());

        // The first back press is consumed (true), shows the layer and records in settings that
        // the tip has been shown.
        assertTrue(layer.handleBackPressed());
        assertTrue(layer.isBackLayerVisible());
        assertEquals(View.VISIBLE, sliding.getVisibility());
        assertTrue(AppSettings.getInstance(activity).isJunkBackTipShown());

        sliding.findViewById(R.id.btn_cancel).performClick();
        assertFalse(layer.isBackLayerVisible());
        assertEquals(View.GONE, sliding.getVisibility());

        // A second back press shows the layer again, so the exit button is pressed on a visible
        // layer.
        layer.handleBackPressed();
        sliding.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushLayoutReportsPushStartProgressAndCompletion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushRelativeLayout push = new PushRelativeLayout(activity);
        TextView top = new TextView(activity);
        top.setText("512MB");
        push.addView(top, new android.widget.RelativeLayout.LayoutParams(-1, 100));
        FrameLayout pushView = new FrameLayout(activity);
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(-1, 200);
        params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
        push.addView(pushView, params);
        android.widget.ListView list = new android.widget.ListView(activity);
        pushView.addView(list);
        // The container is 400 by 600. Idling runs layout, so the views have real heights before
        // setup receives them.
        activity.setContentView(push, new ViewGroup.LayoutParams(400, 600));
        ShadowLooper.idleMainLooper();
        push.setup(top, pushView, list);

        final List<String> events = new ArrayList<String>();
        push.setOnStatusChangeListener(new PushAnimationCallback() {
            public void onPushUpComplete() { events.add("upComplete"); }
            // Progress is recorded once no matter how many frames report it. That is why exactly
            // three events are expected: upStart, progress, upComplete.
            public void onPushProgress(float progress) { if (!events.contains("progress")) events.add("progress"); }
            public void onPushDownComplete() { events.add("downComplete"); }
            public void onPushDownStart() { events.add("downStart"); }
            public void onPushUpStart() { events.add("upStart"); }
            public void onMoveUp() { }
            public void onMoveDown() { }
        });

        push.animatePushHeight(true);
        // One second of looper time lets the push animation run to its end.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(events.toString(), events.contains("upStart") && events.contains("progress"));
        assertEquals(3, events.size());
        assertEquals("upComplete", events.get(2));
        // The push view starts 200 tall and is expected to end at 600, the container's full
        // height.
        assertEquals(600, pushView.getLayoutParams().height);
    }

    /** Drawer one hands the next point to drawer two, so both drawers animate. */
    @Test
    public void celebrationStartsTheSecondDrawer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CelebrateView celebrate = new CelebrateView(activity);
        // Laid out and drawn first, so the celebration starts with a real size.
        showAndDraw(activity, celebrate, 480, 200);

        celebrate.startCelebration();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

        // An offset above 0 on the second drawer shows it received a point from the first and
        // moved.
        assertTrue(celebrate.drawerTwo.lineOffset > 0);
    }

    /** A right swipe on a row of a locked list shows the row's left backing view with its label. */
    @Test
    public void lockedListSwipeRevealsTheRowsBackingView() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.ListView list = new android.widget.ListView(activity);
        list.setAdapter(new android.widget.BaseAdapter() {
            public int getCount() { return 3; }
            public Object getItem(int position) { return "row " + position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout row = new FrameLayout(activity);
                TextView left = new TextView(activity);
                // back_left, back_right and childLayout are the ids the swipe listener works with.
                // Both backing views start invisible, under the row's content.
                left.setId(R.id.back_left);
                left.setVisibility(View.INVISIBLE);
                row.addView(left, new FrameLayout.LayoutParams(-1, 80));
                View right = new View(activity);
                right.setId(R.id.back_right);
                right.setVisibility(View.INVISIBLE);
                row.addView(right, new FrameLayout.LayoutParams(-1, 80));
                TextView content = new TextView(activity);
                content.setId(R.id.childLayout);
                content.setText("row " + position);
                row.addView(content, new FrameLayout.LayoutParams(-1, 80));
                return row;
            }
        });
        // Every row may be swiped and dismissed, and the list reports itself locked, which is the
        // case under test.
        LockAndDimissListTouchListener listener = new LockAndDimissListTouchListener(list, new LockDismissListener() {
            public boolean canDismissAt(int position) { return true; }
            public boolean canSwipeAt(int position) { return true; }
            public boolean isLocked() { return true; }
            public void onDismissFinished() { }
            public void onItemDismissed(int position) { }
            public void onItemReset(View a, View b, View c, View d, int position) { }
            public void onItemsDismissed(android.widget.ListView listView, int[] positions) { }
        });
        showAndDraw(activity, list, 480, 400);
        int[] at = new int[2];
        // Adding the list's screen position puts the touch at (100, 40) in list terms, the middle
        // of row 0 (80 px tall), whether the listener reads raw or local coordinates.
        list.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 40, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] + 300, at[1] + 40, 0);

        // The listener is called directly rather than through the list's touch dispatch. The move
        // goes 200 px to the right along the same row.
        listener.onTouch(list, down);
        listener.onTouch(list, move);

        // The right swipe should show the left backing view with the unlock label, and leave the
        // right one hidden.
        TextView left = (TextView) list.getChildAt(0).findViewById(R.id.back_left);
        assertEquals(activity.getString(R.string.pm_item_unlock), left.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.back_right).getVisibility());
    }
}
