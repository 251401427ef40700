/*
 * Names the keys the cloud handlers look up in a cloud version map.
 */
package com.ixvatra.security.update.cloud;

public class CloudKeys {
	public static String upDatabaseKey = "upDatabase";
	public static String cloudPriorityKey = "cloudPriority";
	public static String cloudMsgExKey = "cloudMsgEx";
	public static String cmWizardKey = "CMWizard";
}
