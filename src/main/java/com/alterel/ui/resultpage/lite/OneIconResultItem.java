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

/**
 * A result row with one icon, a title, a summary and a button. It reuses the view handed in when
 * that view's tag holds a ResultViewHolder.
 */
public class OneIconResultItem
  extends ResultItem
{
  public CharSequence button;
  public boolean checked = false;
  public Drawable icon;
  public CharSequence summary;
  public CharSequence title;
  /**
   * Not read by any code in this class.
   */
  protected boolean showLine2 = true;
  
  public OneIconResultItem() {}
  
  public OneIconResultItem(CharSequence paramCharSequence1, Drawable paramDrawable, CharSequence paramCharSequence2, CharSequence paramCharSequence3)
  {
    this.title = paramCharSequence1;
    this.icon = paramDrawable;
    this.summary = paramCharSequence2;
    this.button = paramCharSequence3;
  }
  
  @Override
  public View createView(LayoutInflater paramLayoutInflater, View paramView)
  {
    ResultViewHolder localObject;
    // A view with a different holder type is not reused; a new layout is inflated for it.
    if ((paramView != null) && (!isTagMismatch(paramView, ResultViewHolder.class)))
    {
      localObject = (ResultViewHolder)paramView.getTag();
    }
    else
    {
      localObject = new ResultViewHolder();
      // The layout is inflated with no parent; the list adds it to its parent later.
      paramView = paramLayoutInflater.inflate(R.layout.result_view_boost_group_item, null);
      localObject.icon = ((ImageView)paramView.findViewById(R.id.result_view_item_nromal_icon));
      localObject.percentIcon = ((SpecialPercentCircleView)paramView.findViewById(R.id.result_view_item_nromal_icon_percent));
      localObject.title = ((TextView)paramView.findViewById(R.id.result_view_item_nromal_title));
      localObject.summary = ((TextView)paramView.findViewById(R.id.result_view_item_nromal_content));
      localObject.button = ((TextView)paramView.findViewById(R.id.result_view_item_nromal_button));
      localObject.icons = ((FourIconView)paramView.findViewById(R.id.icons));
      localObject.divider = paramView.findViewById(R.id.result_group_normal_line);
      // The holder is stored as the tag so that isTagMismatch and later reuse can find it.
      paramView.setTag(localObject);
    }
    // Every field is set on each call, since a reused view still holds the previous item's values.
    localObject.icon.setBackgroundDrawable(this.icon);
    // The percent circle and the four-icon strip are hidden because this row
    // shows one plain icon.
    localObject.percentIcon.setVisibility(View.GONE);
    localObject.title.setText(this.title);
    localObject.summary.setText(this.summary);
    localObject.button.setText(this.button);
    localObject.icons.setVisibility(View.GONE);
    bindClick(paramView, localObject.button);
    // The divider is optional in the layout; an attached item hides it, any other item shows it.
    if (localObject.divider != null)
    {
      if (this.attached) {
        localObject.divider.setVisibility(View.GONE);
      } else {
        localObject.divider.setVisibility(View.VISIBLE);
      }
    }
    return paramView;
  }
  
  // a click on the button is forwarded to the whole item view
  private void bindClick(View paramView, View paramTarget)
  {
    // A new listener is set on every bind, so the button always points at the current row view.
    paramTarget.setOnClickListener(new ButtonClickListener(this, paramView));
  }
  
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("ONE-ICON: ").append("\n");
    localStringBuilder.append("  + posid   = ").append(this.posId).append("\n");
    localStringBuilder.append("  + title   = ").append(this.title).append("\n");
    localStringBuilder.append("  + summory = ").append(this.summary).append("\n");
    return localStringBuilder.toString();
  }
}
