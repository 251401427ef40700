/*
 * Builds a main result-page row whose root animator shows one of several child layouts, creating
 * or reusing the row and its MainItemHolder through the view tag. createView binds the holder,
 * then calls the onInflateContent hook. Subclasses override that hook to pick a layout through
 * inflateOne, inflateTwo or inflateMore and fill it. Each inflate method inflates its stub at most
 * once, shows its child and re-reads that child's views into the holder. Only after the hook runs
 * does createView set the divider's visibility, because the hook may repoint groupLine.
 */
package com.alterel.ui.resultpage.lite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.core.model.TimeStamp;

import com.alterel.autostarts.ui.RoundRectTextView;
import com.alterel.lite.R;
import com.alterel.ui.resultpage.item.FourIconView;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.resultpage.item.SpecialPercentCircleView;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.ui.widget.IconView;

public class MainResultItem extends ResultItem {

    /**
     * Reassigned on every createView call, so it refers to the holder of the row this item was
     * last bound to.
     */
    public MainItemHolder holder;

    @Override
    public View createView(LayoutInflater factory, View convertView) {
        View view = null;
        TimeStamp stamp = new TimeStamp();
        if (null == convertView) {
            holder = new MainItemHolder();
            view = factory.inflate(R.layout.main_result_item, null);
            holder.animator = (CmViewAnimator) view.findViewById(R.id.root);

            // The stubs are looked up now but inflated lazily by the inflate methods.
            holder.shareStub = (ViewStub) view.findViewById(R.id.item_share);
            holder.oneStub = (ViewStub) view.findViewById(R.id.item_one);
            holder.twoStub = (ViewStub) view.findViewById(R.id.item_two);
            holder.moreStub = (ViewStub) view.findViewById(R.id.item_more);

            stamp.mark("-----");

            // Views outside the stubs exist right after inflation and are bound once per new row.
            // Views inside stubs are bound later by the inflate methods.
            holder.normalRoot = (RelativeLayout) view.findViewById(R.id.item_nromal_root);
            holder.normalIcon = (ImageView) view.findViewById(R.id.result_view_item_nromal_icon);
            holder.normalPercentIcon = (SpecialPercentCircleView) view.findViewById(R.id.result_view_item_nromal_icon_percent);
            holder.normalIconView = (IconView) view.findViewById(R.id.icon);
            holder.normalTitle = (TextView) view.findViewById(R.id.result_view_item_nromal_title);
            holder.normalContent = (TextView) view.findViewById(R.id.result_view_item_nromal_content);
            holder.normalButton = (TextView) view.findViewById(R.id.result_view_item_nromal_button);
            holder.rightText = (TextView) view.findViewById(R.id.right_text);
            holder.fourIcons = (FourIconView) view.findViewById(R.id.icons);
            holder.boostIcon = (FrameLayout) view.findViewById(R.id.boost_icon);
            holder.groupLine = view.findViewById(R.id.result_group_line);

            stamp.mark(" 初始化小图标item ");
            // Storing the holder as the tag lets the recycled branch recover it without another
            // round of lookups.
            view.setTag(holder);
            ResultHelper.log(stamp.summary());
        } else {
            view = convertView;
            // A recycled row keeps its holder, including the inflated flags and any stub views
            // found earlier.
            holder = (MainItemHolder) view.getTag();
        }
        // This must run before the divider update. inflateOne, inflateTwo and inflateMore replace
        // holder.groupLine with the line in the child they show, so toggling first would act on
        // the wrong divider.
        onInflateContent(factory);
        if (holder.groupLine != null) {
            // An attached item hides its divider; otherwise the divider is shown. The else branch
            // also restores a divider that was hidden on a recycled row.
            if (attached) {
                holder.groupLine.setVisibility(View.GONE);
            } else {
                holder.groupLine.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * Empty hook called on every createView after the holder is bound. Subclasses choose and fill
     * a layout here.
     */
    public void onInflateContent(LayoutInflater factory) {

    }

    /**
     * Shows animator child 2, inflating the one-item stub first if this row has not done so.
     * Calling ViewStub.inflate twice would fail because the stub has left the hierarchy. The index
     * must match the child order in main_result_item.
     */
    public void inflateOne() {
        if (holder.oneInflated) {
            holder.animator.setDisplayedChild(2);
        } else {
            holder.oneStub.inflate();
            holder.oneInflated = true;
            holder.animator.setDisplayedChild(2);
        }
        // The lookups run on both paths and search only the child now current. As a result,
        // groupLine points at this layout's divider even if another inflate method ran last on
        // this row.
        holder.oneTitle = (TextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_one_title);
        holder.oneFlag = (RoundRectTextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_one_flag);
        holder.oneIcon = (ImageView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_one_icon);
        holder.oneName = (TextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_one_name);
        holder.oneDesc = (TextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_one_desc);
        holder.groupLine = holder.animator.getCurrentView().findViewById(R.id.result_group_line);
        
    }

    /**
     * Same pattern as inflateOne, for the two-item layout at child index 3.
     */
    public void inflateTwo() {
        if (holder.twoInflated) {
            holder.animator.setDisplayedChild(3);

        } else {
            holder.twoStub.inflate();
            holder.twoInflated = true;
            holder.animator.setDisplayedChild(3);
        }
        holder.twoTitle = (TextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_two_title);
        holder.twoFlag = (RoundRectTextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_two_flag);
        holder.twoIcon1 = (ImageView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_two_icon1);
        holder.twoName1 = (TextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_two_name1);
        holder.twoDesc1 = (TextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_two_desc1);
        holder.twoIcon2 = (ImageView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_two_icon2);
        holder.twoName2 = (TextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_two_name2);
        holder.twoDesc2 = (TextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_two_desc2);
        holder.groupLine = holder.animator.getCurrentView().findViewById(R.id.result_group_line);
    }

    /**
     * Same pattern, for the layout of more than two items at child index 4. moreIconLayout is the
     * extra view that SlowMainResultItem shows when there are more than four items.
     */
    public void inflateMore() {

        if (holder.moreInflated) {
            holder.animator.setDisplayedChild(4);
        } else {
            holder.moreStub.inflate();
            holder.moreInflated = true;
            holder.animator.setDisplayedChild(4);
        }
        holder.moreTitle = (TextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_more_title);
        holder.moreFlag = (RoundRectTextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_more_flag);
        holder.moreIcon1 = (ImageView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_more_icon1);
        holder.moreIcon2 = (ImageView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_more_icon2);
        holder.moreIcon3 = (ImageView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_more_icon3);
        holder.moreIcon4 = (ImageView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_more_icon4);
        holder.moreIconLayout = holder.animator.getCurrentView().findViewById(R.id.result_view_item_more_icon_more_layout);
        holder.groupLine = holder.animator.getCurrentView().findViewById(R.id.result_group_line);
    }
}
