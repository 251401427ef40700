/*
 * Drives the junk screen from the main screen through its scan, the unticking and reticking of the
 * memory group, a refused clean, a real clean and the result page's button to the next screen. The
 * engines work on their own threads in real time while the screen runs on Robolectric's main
 * looper clock. The helpers therefore interleave real sleeps with small looper steps (idle), draw
 * frames by hand so view animations advance (drawFrames), and read only what is visible (collect,
 * firstShown). The activity is built from the intent that the main screen's click started, not
 * followed by a host.
 */
package com.alterel.functionfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.lite.R;
import com.ixvatra.security.main.NewMainActivity;
import com.ixvatra.security.main.NewMainActivityTest;
import com.ixvatra.security.main.PhoneState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JunkStandardFragmentTest {

    /**
     * Each second of real time is four steps of 250 ms sleep and 100 ms of looper clock, so the
     * clock moves at 0.4 of real time: idle(10) lets the engines work 10 s while the screen's
     * clock moves 4 s, enough for its progress animations without racing past them.
     */
    static void idle(int seconds) throws InterruptedException {
        // The engines work on their own threads in real time; the screen's clock moves a little
        // each step (its progress animations redraw on every frame).
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(250);
        }
    }

    /** The host draws the screen frame by frame; the list's slide-in animation runs while it does. */
    static void drawFrames(android.app.Activity activity, int frames) {
        // The bitmap is at least 1 x 1 px, so createBitmap gets a valid size even before the decor
        // view has been laid out.
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        // The attach info holds the drawing time that view animations read during draw; it is
        // fetched once and updated before each frame.
        Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
        // Each frame draws at the current uptime and then moves the looper clock 50 ms, so 60
        // frames carry the list's slide-in through 3 s of screen time.
        for (int i = 0; i < frames; i++) {
            // A frame's drawing time is what the view animations advance by.
            org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
            root.draw(new android.graphics.Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The shown texts under view, each as "id:text". */
    static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops here and no text under it is
        // listed.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts of views with an id are kept, because getResourceEntryName needs a
        // real resource id; a row label reads, for example, "junk_label:mail".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getId() != View.NO_ID) {
            texts.add(view.getResources().getResourceEntryName(view.getId()) + ":" + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The id must name a TextView under root; any other view fails the cast, and an absent one
     * fails on null.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void junkIsScannedAndCleanedAndTheResultLeadsOn() throws Exception {
        NewMainActivity main = NewMainActivityTest.openFromSplash();
        main.findViewById(R.id.to_junk).performClick();
        // The click's started intent is taken from the main activity's shadow and the junk screen
        // is built from it by hand, since no host follows started activities here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        JunkManagerActivity junk = Robolectric.buildActivity(JunkManagerActivity.class, intent).setup().get();
        // The scan runs first, then the frames let the list's layout animation finish before rows
        // are inspected.
        idle(10);
        drawFrames(junk, 60);
        JunkStandardFragment fragment = (JunkStandardFragment) junk.getSupportFragmentManager()
                .findFragmentById(R.id.junk_standard_fragment);
        View root = fragment.getView();

        // The scan lists the memory the three background apps hold; the button offers to clean it.
        assertEquals(1, fragment.buttonState);
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        for (String app : new String[] {"junk_label:mail", "junk_label:maps", "junk_label:news"}) {
            assertTrue(texts.contains(app));
        }
        // The rows read on their background; the header's number and "Suggested" fit in it.
        com.alterel.lite.AppStart.Host.writePng(junk.getWindow().getDecorView(), new java.io.File("target/junk_list.png"));
        View mail = com.alterel.lite.AppHost.find(root, "mail");
        // The mail label and its row's size, found two parents up from the label, must both be
        // drawn whole and stand out from their background.
        com.alterel.lite.AppHost.assertReadable(junk.getWindow().getDecorView(), mail,
                ((View) mail.getParent().getParent()).findViewById(R.id.file_size));
        View header = root.findViewById(R.id.shadow_size_viewflipper);
        // The header is drawn into a bitmap twice its size; any pixel it paints outside its own
        // width and height fails, so nothing in it draws past its bounds. For a 300 x 40 px
        // header, pixel (350, 10) must stay transparent.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(2 * header.getWidth(), 2 * header.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        header.draw(new android.graphics.Canvas(drawn));
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                assertTrue(x + "," + y, x < header.getWidth() && y < header.getHeight() || drawn.getPixel(x, y) == 0);
            }
        }

        // Unticking the memory group takes its apps out of the clean.
        firstShown(root, R.id.header_check_layout).performClick();
        // 100 ms of looper clock lets the click's posted updates reach the check box and the
        // button text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(!((android.widget.CheckBox) firstShown(root, R.id.header_check)).isChecked());
        assertTrue(fragment.bottomButton.getText().toString().contains("0.00KB"));

        // The button total reads 0.00KB at this point, so the screen refuses the clean and shows a
        // toast instead.
        fragment.bottomButton.performClick();
        idle(5);
        // Nothing is left to clean, so the clean does not start.
        assertEquals(false, fragment.cleanStarted);
        assertEquals(junk.getString(R.string.unlock_the_items_to_be_cleaned),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Ticked again, the group is cleaned.
        firstShown(root, R.id.header_check_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        fragment.bottomButton.performClick();
        // The clean runs on the engine's threads; the screen gets one frame at a time meanwhile
        // (its spinners redraw on every frame).
        for (int i = 0; i < 60 && firstShown(root, R.id.result_base_button) == null; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }

        // The apps were ended, and the result page shows the size freed and what to do next.
        android.app.ActivityManager am = (android.app.ActivityManager) junk.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // The shadow activity manager records the package of the last background-process kill,
        // which must be one of the apps the scan listed.
        assertTrue(java.util.Arrays.asList(PhoneState.APPS).contains(shadowOf(am).getBackgroundPackage()));
        // The freed size is read from the result page as a number and must be above zero.
        assertTrue(Float.parseFloat(text(root, R.id.clean_number)) > 0);
        assertEquals(junk.getString(R.string.result_page_slim_space_left, 60), text(root, R.id.result_base_title));
        // The result button starts the space manager screen, read from the junk activity's shadow.
        root.findViewById(R.id.result_base_button).performClick();
        assertEquals(SpaceManagerActivity.class.getName(),
                shadowOf(junk).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A depth-first search that returns the first view with the id whose ancestors are all shown,
     * or null; the wait loop above relies on the null until the result page appears.
     */
    private static View firstShown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
