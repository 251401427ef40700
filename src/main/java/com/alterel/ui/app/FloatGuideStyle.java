/*
 * Mutable set of guide display values that FloatGuideTipManager copies with clone to derive
 * variants.
 */
package com.alterel.ui.app;

public class FloatGuideStyle implements Cloneable
{
  public float ratio;
  public float offset = 0.0F;
  public int titleResId;
  public boolean highlight;
  public FloatGuideList.VIEW_TYPE viewType;

  @Override
  public Object clone()
  {
    FloatGuideStyle instance = null;
    try
    {
      instance = (FloatGuideStyle)super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return instance;
  }
}
