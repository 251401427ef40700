/*
 * Builds the result card for game boosting. createGameItem makes an item only for a non-empty
 * package list. onInflateContent then fills the shared holder with up to four app icons of those
 * packages and a title that counts them. When loaded is set, as the factory sets it, the title
 * also gives the boost percent and the button takes the white style. Otherwise the card asks for a
 * boost and uses a green button.
 */
package com.alterel.ui.resultpage.lite;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class GameBoostResultItem extends BaseResultItem
{
  /**
   * Icon edge in pixels from 24 dp, computed once when the class loads.
   */
  public static final int iconSize = DensityUtil.dipToPx(24.0F);
  public static final int iconPadding = DensityUtil.dipToPxRounded(12.0F);
  private List packages;
  private int boostPercent;
  
  @Override
  public void onInflateContent(LayoutInflater inflater)
  {
    this.holder.viewFlipper.setDisplayedChild(1);
    showFourIconLayout();
    
    // loadIcons skips packages that have no icon, so the strip can receive fewer than four
    // drawables.
    List icons = loadIcons(this.packages);
    this.holder.fourIcons.setDrawables(icons, iconSize, iconPadding);
    this.holder.background.setBackgroundResource(R.drawable.cm_boost_result_ico_game_boost);
    if (this.loaded)
    {
      this.holder.buttonView.setText(R.string.result_game_effet_bt);
      String format = MoSecurityApplication.getInstance().getResources().getString(R.string.result_game_effet_title);
      // Example: three packages and boostPercent 20 fill the format with 3 and "20%".
      this.holder.titleView.setText(formatHtml(format, format, new Object[] { Integer.valueOf(this.packages.size()), this.boostPercent + "%" }));
      this.holder.buttonView.setText(R.string.result_game_effet_bt);
      setWhiteButtonStyle();
    }
    else
    {
      String format = MoSecurityApplication.getInstance().getResources().getString(R.string.result_game_title);
      this.holder.titleView.setText(formatHtml(format, format, new Object[] { Integer.valueOf(this.packages.size()) }));
      this.holder.buttonView.setText(R.string.result_game_bt);
      setGreenButtonStyle();
    }
  }
  
  public static GameBoostResultItem createGameItem(List packages, int boostPercent)
  {
    GameBoostResultItem item = null;
    // A null or empty package list yields null, so callers must check the result before using it.
    if ((packages != null) && (!packages.isEmpty()))
    {
      item = new GameBoostResultItem();
      item.loaded = true;
      item.packages = packages;
      item.posId = 2107;
      item.boostPercent = boostPercent;
    }
    return item;
  }
  
  // icons of at most the first four packages
  public static List loadIcons(List packages)
  {
    List icons = new ArrayList();
    // Only indices 0 to 3 are tried. If the second of five packages has no icon, the result holds
    // three drawables and the fifth package is never looked at.
    for (int i = 0; (i < 4) && (i < packages.size()); i++)
    {
      Drawable icon = CommonUtils.getAppIcon(MoSecurityApplication.getInstance(), (String)packages.get(i));
      if (icon != null) {
        icons.add(icon);
      }
    }
    return icons;
  }
}
