/*
 * Adds nothing of its own: every behavior comes from GATrackedBaseActivity.
 */
package com.alterel.commonactivity;

public class BaseTitleActivity extends GATrackedBaseActivity {
}
