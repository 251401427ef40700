/*
 * Builds a set of home launcher packages for the given context and answers exact-match lookups
 * against it.
 */
package com.alterel.func.process;

import android.content.Context;

import com.alterel.common.ShortcutHelper;

import java.util.HashSet;
import java.util.Set;

public class ProcessWhitelist {

	private Set whitelist = new HashSet();

	public ProcessWhitelist(Context ctx) {
		whitelist = ShortcutHelper.getHomeLaunchers(ctx);

		// One specific package is kept only when it is also what getLauncherPackage(false)
		// returns; otherwise it is removed from the set.
		if (whitelist.contains("com.lbe.security")
				&& !"com.lbe.security"
						.equals(ShortcutHelper.getInstance().getLauncherPackage(
								false))) {
			whitelist.remove("com.lbe.security");
		}

	}

	public boolean isWhitelisted(String pkgInfo) {
		return whitelist.contains(pkgInfo);
	}
}
