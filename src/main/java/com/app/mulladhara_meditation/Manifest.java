/*
 * Holds one permission name string as a constant in a nested class.
 */
package com.app.mulladhara_meditation;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.app.mulladhara_meditation.permission.C2D_MESSAGE";
	}
}
