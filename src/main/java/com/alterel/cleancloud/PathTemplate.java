/*
 * Path template with a "{a}" placeholder. fillPlaceholder replaces each "{a}", so "x/{a}/y" with
 * "7" gives "x/7/y". The template comes back unchanged when either string is null or empty.
 */
package com.alterel.cleancloud;

import android.text.TextUtils;

public class PathTemplate implements Cloneable
{
  public String template = "";
  public String value = "";
  public boolean hasPlaceholder;

  public static String fillPlaceholder(String template, String value)  
  {  
      String result = template;  
      if ((!(TextUtils.isEmpty(value))) && !(TextUtils.isEmpty(template)))  
          result = template.replace("{a}", value);  
      return result;  
  }  
  
  public static boolean containsPlaceholder(String template)  
  {  
	  return !(TextUtils.isEmpty(template)) && (template.contains("{a}"));  
  }  
}
