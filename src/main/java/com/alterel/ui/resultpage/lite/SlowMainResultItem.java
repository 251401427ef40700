/*
 * Fills a main result row with the apps listed for the slow-apps result, choosing the one-, two-
 * or many-item layout by how many apps there are. create builds the item from package names and a
 * formatted title. onInflateContent, run from createView, reads names through getCount and
 * getItemAt, which prefer the entries list when it has items.
 */
package com.alterel.ui.resultpage.lite;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alterel.autostarts.core.AutostartEntry;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class SlowMainResultItem extends MainResultItem
{

	private List entries;
	private Spanned slowTitle;
	private boolean showFlag = false;
	private List packageNames;

	@Override
	public void onInflateContent(LayoutInflater factory)
	{
		// A count of 1 or 2 gets its own layout; every other count, including 0, falls to the
		// many-item layout.
		int count = getCount();
		if (count == 1)
		{
			inflateOne();

			String name = getItemAt(0);

			holder.oneName.setText(LabelNameCache.getInstance().getAppLabel(name, null));
			if (!TextUtils.isEmpty(slowTitle))
			{
				holder.oneTitle.setText(slowTitle);
			}

			// The description line is hidden because this item supplies no description.
			holder.oneDesc.setVisibility(View.GONE);
			BitmapLoader.getInstance().display(holder.oneIcon, name, TaskType.INSTALLED_APK);

			// 角标
			if (showFlag)
			{
				holder.oneFlag.setVisibility(View.VISIBLE);
			} else
			{
				holder.oneFlag.setVisibility(View.GONE);
			}
		} else if (count == 2)
		{
			inflateTwo();

			String name1 = getItemAt(0);
			String name2 = getItemAt(1);

			holder.twoName1.setText(LabelNameCache.getInstance().getAppLabel(name1,null));
			holder.twoName2.setText(LabelNameCache.getInstance().getAppLabel(name2, null));
			if (!TextUtils.isEmpty(slowTitle))
			{
				holder.twoTitle.setText(slowTitle);
			}

			holder.twoDesc1.setVisibility(View.GONE);
			holder.twoDesc2.setVisibility(View.GONE);

			BitmapLoader.getInstance().display(holder.twoIcon1, name1, TaskType.INSTALLED_APK);
			BitmapLoader.getInstance().display(holder.twoIcon2, name2, TaskType.INSTALLED_APK);

			if (showFlag)
			{
				holder.twoFlag.setVisibility(View.VISIBLE);
			} else
			{
				holder.twoFlag.setVisibility(View.GONE);
			}

		} else
		{
			inflateMore();

			List<ImageView> list = new ArrayList<ImageView>();
			list.add(holder.moreIcon1);
			list.add(holder.moreIcon2);
			list.add(holder.moreIcon3);
			list.add(holder.moreIcon4);

			// Only four icon slots exist. With 6 apps nums is 4 and moreIconLayout is shown; with
			// 3 apps nums is 3, the fourth slot is not loaded and the layout is hidden.
			int nums = count > 4 ? 4 : count;

			if (!TextUtils.isEmpty(slowTitle))
			{
				holder.moreTitle.setText(slowTitle);
			}

			for (int i = 0; i < nums; i++)
			{
				BitmapLoader.getInstance().display(list.get(i), getItemAt(i), TaskType.INSTALLED_APK);

			}

			if (count > 4)
			{
				holder.moreIconLayout.setVisibility(View.VISIBLE);
			} else
			{
				holder.moreIconLayout.setVisibility(View.GONE);
			}

			if (showFlag)
			{
				holder.moreFlag.setVisibility(View.VISIBLE);
			} else
			{
				holder.moreFlag.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Returns null for a null or empty list, so callers must check the result. Otherwise the title
	 * resource is formatted with the list size and parsed as HTML, and the corner flag is turned
	 * off.
	 */
	public static SlowMainResultItem create(List packageNames, int index)
	{
		if (null != packageNames && !packageNames.isEmpty())
		{
			SlowMainResultItem item = new SlowMainResultItem();
			item.packageNames = packageNames;
			item.posId = 4001;
			item.slowTitle = Html.fromHtml(MoSecurityApplication.getInstance().getResources()
					.getString(R.string.result_main_slow_title, packageNames.size()));
			item.showFlag = false;
			return item;
		}
		return null;
	}

	/**
	 * entries wins over packageNames when it is non-empty; 0 means neither list has items.
	 */
	private int getCount()
	{
		if (entries != null && entries.size() > 0)
		{
			return entries.size();

		} else if (packageNames != null && packageNames.size() > 0)
		{
			return packageNames.size();
		}
		return 0;
	}

	/**
	 * Uses the same source as getCount, so index must be below that count. Entries are read as
	 * AutostartEntry names.
	 */
	private String getItemAt(int index)
	{
		if (entries != null && entries.size() > 0)
		{
			return ((AutostartEntry) entries.get(index)).name;

		} else if (packageNames != null && packageNames.size() > 0)
		{
			return (String) packageNames.get(index);
		}
		return "";
	}

}
