/*
 * Default configuration with fixed answers: offline, secure, no server URL or app id, debug off,
 * locale "en" and a fixed channel. reset and setProperty do nothing, and hasProperty always
 * returns false.
 */
package com.alterel.cleancloud;

public class CleanCloudConfig
{
  public void reset() {  
  }  
  
  public boolean isOnline() {  
      return false;
  }  
  
  public boolean isSecure() {  
      return true;  
  }  
  
  public String getServerUrl() {  
      return null;
  }  
  
  public String getAppId() {  
      return null;
  } 
  
  public boolean isDebugMode() {  
      return false;
  }  
  
  public String getLocale() {  
      return "en";
  }  
  
  public String getChannel() {  
      return "";
  }  
  
  public void setProperty(String type, String value) {  
  }  
  
  public boolean hasProperty(String cid, String data) {  
	  return false;
  }  
}
