/*
 * Builds the push service permission name by appending the application ID.
 */
package com.eldedor;

public final class PushConstants {
	public static final class PermissionNames {
		public static final String PUSH_PERMISSION = "getui.permission.GetuiService." + BuildConfig.APPLICATION_ID;
	}
}
