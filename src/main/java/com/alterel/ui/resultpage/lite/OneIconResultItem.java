/*
 * A list row with one plain icon, a title, a summary and a button, all taken from public fields or
 * the constructor. createView reuses a recycled row or inflates a new one, caching its child views
 * in a ResultViewHolder stored as the view's tag. It then rebinds every field and hides the
 * percent circle and the four-icon strip. A click on the button is forwarded to the whole row
 * through ButtonClickListener. The divider is hidden when attached is set.
 */
package com.alterel.ui.resultpage.lite;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.resultpage.item.FourIconView;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.resultpage.item.SpecialPercentCircleView;

public class OneIconResultItem
  extends ResultItem
{
  public CharSequence button;
  public boolean checked = false;
  public Drawable icon;
  public CharSequence summary;
  public CharSequence title;
  protected boolean showLine2 = true;
  
  public OneIconResultItem() {}
  
  public OneIconResultItem(CharSequence title, Drawable icon, CharSequence summary, CharSequence button)
  {
    this.title = title;
    this.icon = icon;
    this.summary = summary;
    this.button = button;
  }
  
  @Override
  public View createView(LayoutInflater inflater, View convertView)
  {
    ResultViewHolder holder;
    // A non-null convertView is reused unless isTagMismatch rejects it for ResultViewHolder.
    // Otherwise a new row is inflated, its children are looked up once, and they are stored in the
    // tag.
    if ((convertView != null) && (!isTagMismatch(convertView, ResultViewHolder.class)))
    {
      holder = (ResultViewHolder)convertView.getTag();
    }
    else
    {
      holder = new ResultViewHolder();
      convertView = inflater.inflate(R.layout.result_view_boost_group_item, null);
      holder.icon = ((ImageView)convertView.findViewById(R.id.result_view_item_nromal_icon));
      holder.percentIcon = ((SpecialPercentCircleView)convertView.findViewById(R.id.result_view_item_nromal_icon_percent));
      holder.title = ((TextView)convertView.findViewById(R.id.result_view_item_nromal_title));
      holder.summary = ((TextView)convertView.findViewById(R.id.result_view_item_nromal_content));
      holder.button = ((TextView)convertView.findViewById(R.id.result_view_item_nromal_button));
      holder.icons = ((FourIconView)convertView.findViewById(R.id.icons));
      holder.divider = convertView.findViewById(R.id.result_group_normal_line);
      convertView.setTag(holder);
    }
    // Every value is rebound on each call because a reused row still shows the previous item's
    // content.
    holder.icon.setBackgroundDrawable(this.icon);
    // The percent circle and the four-icon strip are hidden because this row
    // shows one plain icon.
    holder.percentIcon.setVisibility(View.GONE);
    holder.title.setText(this.title);
    holder.summary.setText(this.summary);
    holder.button.setText(this.button);
    holder.icons.setVisibility(View.GONE);
    // A new listener replaces the one a reused row carried, so the click reaches this call's row
    // view.
    bindClick(convertView, holder.button);
    // The divider may not be found, so it is null-checked. Both states are set explicitly so a
    // reused row does not keep the other one.
    if (holder.divider != null)
    {
      if (this.attached) {
        holder.divider.setVisibility(View.GONE);
      } else {
        holder.divider.setVisibility(View.VISIBLE);
      }
    }
    return convertView;
  }
  
  // a click on the button is forwarded to the whole item view
  private void bindClick(View itemView, View button)
  {
    button.setOnClickListener(new ButtonClickListener(this, itemView));
  }
  
  @Override
  public String toString()
  {
    // Debug text with posId, title and summary, one per line.
    StringBuilder sb = new StringBuilder();
    sb.append("ONE-ICON: ").append("\n");
    sb.append("  + posid   = ").append(this.posId).append("\n");
    sb.append("  + title   = ").append(this.title).append("\n");
    sb.append("  + summory = ").append(this.summary).append("\n");
    return sb.toString();
  }
}
