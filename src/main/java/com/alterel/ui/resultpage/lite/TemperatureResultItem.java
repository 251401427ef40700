/*
 * Builds temperature cards. createCoolResult makes a result card with loaded set, holding the base
 * and current readings. The other three factories make a prompt card from one reading and differ
 * only in posId. onInflateContent formats readings in the unit TemperatureUtil picks. The result
 * card shows the base, the combined total and the current value with no button. The prompt card
 * chooses error or normal texts by the reading and shows a cool button.
 */
package com.alterel.ui.resultpage.lite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.lite.R;
import com.alterel.util.TemperatureUtil;
import com.ixvatra.security.MoSecurityApplication;

public class TemperatureResultItem extends BaseResultItem
{
  /**
   * Zero doubles as "no reading": each factory returns null when its required value is 0.
   */
  private float baseTemperature = 0.0F;
  private float temperature = 0.0F;
  
  @Override
  public void onInflateContent(LayoutInflater inflater)
  {
    this.holder.viewFlipper.setDisplayedChild(1);
    showBoostLayout();
    setGreenButtonStyle();
    
    // In Fahrenheit regions the value is cut to an int before conversion. Elsewhere the float
    // prints as is, so 38.5 keeps its decimal. The unit is appended.
    String current = new StringBuilder().append(TemperatureUtil.isFahrenheitRegion() ? TemperatureUtil.toFahrenheitIfNeeded((int)this.temperature) : this.temperature).append(TemperatureUtil.getTemperatureUnit()).toString();
    if (this.loaded)
    {
      String format = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_cool_effect_title);
      // The base value is formatted the same way as the current one.
      String base = new StringBuilder().append(TemperatureUtil.isFahrenheitRegion() ? TemperatureUtil.toFahrenheitIfNeeded((int)this.baseTemperature) : this.baseTemperature).append(TemperatureUtil.getTemperatureUnit()).toString();
      this.holder.titleView.setText(formatHtml(format, format, new Object[] { base }));
      String summary = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_cool_effect_summery);
      // Fahrenheit total: the values are added and the sum is converted once. For example, 30 and
      // 10 give 40, shown as 104.
      int i = TemperatureUtil.toFahrenheitIfNeeded((int)this.baseTemperature + (int)this.temperature);
      // Outside Fahrenheit regions the sum stays a float, so 40.5 and 3.0 give 43.5.
      String total = new StringBuilder().append(TemperatureUtil.isFahrenheitRegion() ? i : this.baseTemperature + this.temperature).append(TemperatureUtil.getTemperatureUnit()).toString();
      this.holder.summaryView.setText(formatHtml(summary, summary, new Object[] { total, current }));
      // The result card hides the button; the other branch shows it again so a reused view is not
      // left hidden.
      this.holder.buttonView.setVisibility(View.GONE);
      
      ResultIcon icon = new ResultIcon(MoSecurityApplication.getInstance(), 2, R.drawable.cm_boost_result_cpu_temp_ico_phone, current);
      // Removing old views first keeps a reused container to a single icon.
      this.holder.iconContainer.removeAllViews();
      this.holder.iconContainer.addView(icon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    else
    {
      this.holder.buttonView.setVisibility(View.VISIBLE);
      this.holder.buttonView.setText(R.string.result_page_cool_bt);
      // The raw reading is compared before any Fahrenheit conversion, so 46.0 picks the error
      // texts and 45.9 the normal ones.
      if (this.temperature >= 46.0F)
      {
        this.holder.titleView.setText(R.string.result_page_cool_error_title);
        this.holder.summaryView.setText(R.string.result_page_cool_error_summery);
      }
      else
      {
        this.holder.titleView.setText(R.string.result_page_cool_normal_title);
        this.holder.summaryView.setText(R.string.result_page_cool_normal_summery);
      }
      ResultIcon icon = new ResultIcon(MoSecurityApplication.getInstance(), 3, R.drawable.cm_boost_result_cpu_temp_ico_phone, current);
      this.holder.iconContainer.removeAllViews();
      this.holder.iconContainer.addView(icon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }
  
  public static TemperatureResultItem createCoolResult(float baseTemperature, float temperature)
  {
    TemperatureResultItem item = null;
    // Only the base is checked; a zero current temperature still produces an item.
    if (baseTemperature != 0.0F)
    {
      item = new TemperatureResultItem();
      item.posId = 2106;
      item.baseTemperature = baseTemperature;
      item.temperature = temperature;
      item.loaded = true;
    }
    return item;
  }
  
  /**
   * A non-zero reading makes a prompt card that is not loaded.
   */
  public static TemperatureResultItem createTempItem(float temperature)
  {
    TemperatureResultItem item = null;
    if (temperature != 0.0F)
    {
      item = new TemperatureResultItem();
      item.posId = 2025;
      item.temperature = temperature;
      item.loaded = false;
    }
    return item;
  }
  
  public static TemperatureResultItem createTempWarning(float temperature)
  {
    TemperatureResultItem item = null;
    if (temperature != 0.0F)
    {
      item = new TemperatureResultItem();
      item.posId = 1006;
      item.temperature = temperature;
      item.loaded = false;
    }
    return item;
  }
  
  public static TemperatureResultItem createOverheatItem(float temperature)
  {
    TemperatureResultItem item = null;
    if (temperature != 0.0F)
    {
      item = new TemperatureResultItem();
      item.posId = 3025;
      item.temperature = temperature;
      item.loaded = false;
    }
    return item;
  }
}
