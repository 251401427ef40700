/*
 * Keeps one current colour per controller and moves it toward the colour of a requested level.
 * setLevel writes the target at once; animateTo schedules a fixed-rate task on a shared daemon
 * thread, which blends from the start colour to the target and cancels itself on its last frame.
 * Every new colour, immediate or blended, goes through report on whichever thread produced it. The
 * controller's own lock guards colour, level and the fade handle, and listeners are always called
 * after that lock is released.
 */
package com.ixvatra.security.util;

import android.graphics.Color;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Background colour by level: each level has a colour, and the controller moves the current
 * colour to a level's colour at once or fades it there step by step on a timer thread, handing
 * every colour to its listener (which posts it to its own UI handler).
 */
public class AnimationController {

	/**
	 * Levels index the colour table from 1; colorOf clamps values below 1 or above 4 rather than
	 * rejecting them.
	 */
	public static final int LEVEL_NORMAL = 1;
	/** Safe or fixed state. */
	public static final int FIXED_LEVEL = 2;
	public static final int LEVEL_MIDDLE = 3;
	public static final int LEVEL_HIGH = 4;
	/** The highest level a scan can report. */
	public static final int LEVEL_CRITICAL = LEVEL_HIGH;
	public static final int HIGHLIGHT_LEVEL = LEVEL_MIDDLE;
	/** Level an item has before its scan reports one. */
	public static final int DEFAULT_PROGRESS = 0;

	public static final int BACKGROUND_COLOR = 0xff2c64d9;
	public static final int BG_COLOR = BACKGROUND_COLOR;

	/** True while any controller is fading. */
	public static volatile boolean running = false;

	/**
	 * With the 500 ms default, integer division gives 500 / 30 = 16 frames, so a default fade
	 * takes about 480 ms.
	 */
	private static final int FRAME_MS = 30;
	private static final int DEFAULT_DURATION_MS = 500;

	/**
	 * One thread serves every controller, so fades of different controllers take turns on it and a
	 * slow listener delays them all; being a daemon it does not keep the process alive.
	 */
	private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AnimationController");
			t.setDaemon(true);
			return t;
		}
	});

	/** Colours of levels 1 to 4: blue, green, orange, red. */
	private final int[] colors = { 0xff2c64d9, 0xff1db26b, 0xffed6c1f, 0xffdc4137 };

	private int color = colors[0];
	private int level = LEVEL_NORMAL;
	private ProgressCallback progressListener;
	private ColorChangeListener colorListener;
	/**
	 * The scheduled fade task, or null when the colour is still; each start or end of a fade goes
	 * through cancelFade, so at most one task per controller writes color.
	 */
	private ScheduledFuture<?> fade;

	public void setListener(ProgressCallback listener) {
		this.progressListener = listener;
	}

	public void setListener(ColorChangeListener listener) {
		this.colorListener = listener;
	}

	/**
	 * Reads the first three entries as red, green and blue; the result is fully opaque.
	 */
	private static int rgb(int[] c) {
		return Color.rgb(c[0], c[1], c[2]);
	}

	/** Colour of one level. */
	public synchronized void setColors(int[] rgb, int level) {
		// Levels outside 1 to 4 are ignored, and the current colour is not refreshed until the
		// next setLevel or fade.
		if (level >= 1 && level <= colors.length) {
			colors[level - 1] = rgb(rgb);
		}
	}

	/** Colours of levels 1 to 4. */
	public synchronized void setColors(int[] normal, int[] fixed, int[] middle, int[] high) {
		setup(normal, fixed, middle, high);
	}

	/** Like setColors; a null keeps that level's colour. */
	public synchronized void setup(int[] normal, int[] fixed, int[] middle, int[] high) {
		// Position i holds level i + 1, the same index the colour table uses.
		int[][] all = { normal, fixed, middle, high };
		for (int i = 0; i < all.length; i++) {
			if (all[i] != null) {
				colors[i] = rgb(all[i]);
			}
		}
	}

	/**
	 * Changes only the colour the next fade starts from; nothing is reported, and a fade already
	 * running keeps writing its own values.
	 */
	public synchronized void setStartColor(int[] rgb) {
		color = rgb(rgb);
	}

	public synchronized int getColor() {
		return color;
	}

	public int getValue() {
		return getColor();
	}

	public int getProgress() {
		return getColor();
	}

	private int colorOf(int level) {
		// Clamps instead of failing, e.g. DEFAULT_PROGRESS 0 gives level 1's colour and 9 gives
		// level 4's.
		int i = Math.max(1, Math.min(level, colors.length));
		return colors[i - 1];
	}

	/** Jumps to the level's colour and reports it. */
	public void setLevel(int level) {
		int c;
		// The colour is set under the lock but reported after the lock is released, so listener
		// code never holds it.
		synchronized (this) {
			cancelFade();
			this.level = level;
			c = color = colorOf(level);
		}
		report(c);
	}

	public void setValue(int level) {
		setLevel(level);
	}

	public void setState(int level) {
		setLevel(level);
	}

	public void setStyle(int level) {
		setLevel(level);
	}

	public void setMode(int level) {
		setLevel(level);
	}

	public void animateToLevel(int level) {
		animateTo(level, DEFAULT_DURATION_MS);
	}

	/** Fades from the current colour to the level's colour over durationMs. */
	public synchronized void animateTo(int level, int durationMs) {
		cancelFade();
		this.level = level;
		// The start colour is captured now, so a fade always begins wherever the previous one was
		// stopped; a duration under 30 ms gives a single frame that lands on the target at once.
		final int from = color;
		final int to = colorOf(level);
		final int frames = Math.max(1, durationMs / FRAME_MS);
		running = true;
		// Initial delay 0 runs the first frame at once; with 16 frames, frame 8 is halfway and
		// frame 16 is exactly the target.
		fade = TIMER.scheduleAtFixedRate(new Runnable() {
			private int frame = 0;

			@Override
			public void run() {
				frame++;
				int c = blend(from, to, (float) frame / frames);
				synchronized (AnimationController.this) {
					color = c;
					if (frame >= frames) {
						// cancel(false) on its own future does not interrupt this frame, so the
						// final colour is still reported below.
						cancelFade();
					}
				}
				report(c);
			}
		}, 0, FRAME_MS, TimeUnit.MILLISECONDS);
	}

	/** Starts fading to the level's colour, reporting from the current one. */
	public void start(int level) {
		animateToLevel(level);
	}

	/** Starts fading to the current level's colour. */
	public void start() {
		int l;
		synchronized (this) {
			// The level is read under the lock, then faded to; useful after setColors changed that
			// level's colour.
			l = level;
		}
		animateToLevel(l);
	}

	public void restart(int level, int durationMs) {
		animateTo(level, durationMs);
	}

	public synchronized void stop() {
		cancelFade();
	}

	public void stop(int level) {
		stop();
	}

	public void cancel() {
		stop();
	}

	public void release() {
		stop();
		// Later reports find both listeners null and call nothing.
		progressListener = null;
		colorListener = null;
	}

	/**
	 * Every caller holds the controller's lock; it also clears the shared running flag.
	 */
	private void cancelFade() {
		if (fade != null) {
			fade.cancel(false);
			fade = null;
			running = false;
		}
	}

	private void report(int c) {
		// Both listeners are copied to locals so release nulling them between the check and the
		// call cannot cause a NullPointerException.
		ProgressCallback p = progressListener;
		ColorChangeListener l = colorListener;
		if (p != null) {
			p.onProgress(c);
		}
		if (l != null) {
			l.onColorChanged(c);
		}
	}

	static int blend(int from, int to, float f) {
		// Clamping f keeps each channel between its two ends; channels are interpolated linearly
		// and truncated, e.g. red 0 to 200 at f 0.5 gives 100.
		f = Math.max(0f, Math.min(1f, f));
		return Color.rgb(
				(int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
				(int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
				(int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
	}
}
