/*
 * Keeps one Bitmap with a list of bindings, each a key plus an optional target, and controls which
 * image views show that bitmap. display and displayIcon put the bitmap into a view, tag the view
 * with this holder under R.id.iw_key, unbind the view from any previous holder whose bitmap
 * differs, and record the binding. removeKey and removeBinding drop bindings and blank their
 * ImageViews. recycleIfEmpty then recycles the bitmap only once no binding is left. clear blanks
 * every view and recycles whatever bindings exist.
 */
package com.alterel.bitmapcache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.alterel.lite.R;

import java.util.LinkedList;
import java.util.List;

public class BitmapHolder {
	/**
	 * Holds BitmapBinding entries; every loop below skips or drops null entries.
	 */
	private List bindings = new LinkedList();
	private Bitmap bitmap = null;
	private String key = "";

	/**
	 * @param key 为bitmap的关键字
	 * @param bindKey 为最初绑定的关键字
	 */
	public BitmapHolder(Bitmap bm, int bindKey, String key) {
		// Seeds a binding with a null target so a new holder does not count as empty. A negative
		// bindKey adds nothing.
		addBinding(bindKey, null);
		bitmap = bm;
		this.key = key;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Adds nothing for a negative key or a target whose Activity is finishing. A same-key binding
	 * with a null target is replaced once a real target arrives. An exact key and target pair that
	 * already exists is not added twice.
	 */
	void addBinding(int key, Object target) {
		if (key < 0 || isDetached(target)) {
			return;
		}

		final int size = bindings.size();
		int position = -1; //相同关键字，但目标为空时 位置
		int attachPosition = size; //相同的关键字及目标时, 位置

		for (int index = 0; index < size; ++index) {
			BitmapBinding bind = (BitmapBinding) bindings.get(index);
			if (bind == null) {
				continue;
			}
			if (target != null) {
				if ((key == bind.key) && (bind.target == null)) {
					position = index;
				}
			}
			if ((key == bind.key) && (target == bind.target)) {
				attachPosition = index;
				break;
			}
		}

		if (position >= 0) {
			bindings.remove(position);
		}

		// attachPosition stays at size only when no exact pair was found. For example, bindings
		// [(5,null)] plus addBinding(5, iv) give position 0 and attachPosition 1, which leaves
		// [(5,iv)].
		if (attachPosition >= size) {
			BitmapBinding data = new BitmapBinding(this, key, target);

			bindings.add(data);
		}
	}

	/**
	 * Only a View whose context is a finishing Activity counts as detached; null targets, non-View
	 * targets and other contexts do not.
	 */
	private boolean isDetached(Object target) {
		if ((target != null) && (target instanceof View)) {
			View v = (View) target;
			Context context = v.getContext();
			if ((context != null) && (context instanceof Activity)) {
				Activity activity = (Activity) context;
				if (activity.isFinishing()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 删除对应的关键字
	 * @return true:如果所有显示均已删除
	 */
	boolean removeKey(int key) {
		if (key < 0) {
			return false;
		}

		// Removes every binding with this key, plus any null entries, and blanks ImageView
		// targets. The index advances only when nothing was removed, because a removal shifts
		// later entries down.
		for (int index = 0; index < bindings.size();) {
			BitmapBinding bind = (BitmapBinding) bindings.get(index);
			if (bind == null) {
				bindings.remove(index);
				continue;
			}

			if (key == bind.key) {
				clearView(bind.target);
				bindings.remove(index);
				continue;
			} else {
				++index;
			}
		}

		// The emptiness check covers bindings of every key, not only the removed one.
		return (bindings.size() <= 0);
	}

	/**
	 * 清除bitmap
	 */
	void recycleIfEmpty() {
		// Leaves the bitmap alone while any binding remains, or when it is absent or already
		// recycled.
		if ((bindings.size() > 0) || (bitmap == null) || (bitmap.isRecycled())) {
			return;
		}

		bitmap.recycle();
		bitmap = null;
	}

	/**
	 * 删除绑定的view
	 * @param key 关键字
	 * @param target view object
	 */
	boolean removeBinding(int key, Object target) {
		if (key < 0) {
			return false;
		}

		for (int index = 0; index < bindings.size();) {
			BitmapBinding bind = (BitmapBinding) bindings.get(index);
			if (bind == null) {
				bindings.remove(index);
				continue;
			}

			// Stops at the first binding with this key whose target matches or is null, so a
			// placeholder binding can be removed in place of the real target.
			if ((key == bind.key) && ((target == bind.target) || (bind.target == null))) {

				clearView(bind.target);
				bindings.remove(index);
				break;
			}

			++index;

		}

		// Returns false in every case, whether or not a binding was removed.
		return false;
	}

	public void clear() {
		// Empties the list from the front and blanks each ImageView. Unlike recycleIfEmpty, it
		// then recycles a live bitmap with no condition.
		for (int index = 0; index < bindings.size();) {
			BitmapBinding data = (BitmapBinding) bindings.get(index);
			if (data == null) {
				bindings.remove(index);
				continue;
			}

			clearView(data.target);
			bindings.remove(index);
		}

		if ((bitmap != null) && (!bitmap.isRecycled())) {
			bitmap.recycle();
			bitmap = null;
		}

	}

	/**
	 * ImageView显示
	 */
	public void display(ImageView iv, int key) {
		if ((iv == null) || (key < 0)) {
			return;
		}

		// A view that shows a different bitmap from another holder is unbound from that holder
		// first, so that holder can become empty. A holder with the same bitmap keeps its binding.
		BitmapHolder oldBitmapHolder = (BitmapHolder) iv.getTag(R.id.iw_key);
		if ((oldBitmapHolder != null) && (oldBitmapHolder.bitmap != bitmap))
			oldBitmapHolder.removeTarget(iv);
		iv.setImageBitmap(bitmap);

		if (bitmap == null) {
			iv.setImageBitmap(null);
		}
		// The tag lets the next display call on this view find this holder and unbind from it.
		iv.setTag(R.id.iw_key, this);
		addBinding(key, iv);
	}

	/**
	 * AppIcon显示
	 */
	public void displayIcon(AppIconImageView iv, int key) {
		if ((iv == null) || (key < 0)) {
			return;
		}

		// Same steps as display, but the bitmap is set through AppIconImageView.setBitmap.
		BitmapHolder oldBitmapHolder = (BitmapHolder) iv.getTag(R.id.iw_key);
		if ((oldBitmapHolder != null) && (oldBitmapHolder.bitmap != bitmap))
			oldBitmapHolder.removeTarget(iv);
		iv.setBitmap(bitmap);

		if (bitmap == null) {
			iv.setBitmap((Bitmap) null);
		}
		iv.setTag(R.id.iw_key, this);
		addBinding(key, iv);
	}

	/**
	 * Drops the target's bindings under every key without blanking the view, because the caller is
	 * about to show a new bitmap in it.
	 */
	private void removeTarget(Object target) {
		for (int index = 0; index < bindings.size();) {
			BitmapBinding bind = (BitmapBinding) bindings.get(index);
			if ((bind != null) && (bind.target == target)) {
				bindings.remove(index);
			} else {
				++index;
			}
		}
	}

	public int getHeight() {
		return (bitmap == null) ? 0 : bitmap.getHeight();
	}

	public int getRowBytes() {
		return (bitmap == null) ? 0 : bitmap.getRowBytes();
	}

	public boolean isRecycled() {
		return (bitmap == null) ? false : bitmap.isRecycled();
	}

	/**
	 * Only ImageView targets are blanked and untagged; nulls and other targets are ignored.
	 */
	private void clearView(Object target) {
		if ((target != null) && (target instanceof ImageView)) {
			ImageView v = (ImageView) target;
			v.setImageBitmap(null);
			v.setTag(R.id.iw_key, null);
		}
	}
}
