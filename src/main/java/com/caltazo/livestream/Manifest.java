/*
 * Declares the C2D_MESSAGE permission name as a constant.
 */
package com.caltazo.livestream;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.scores.sportslivestream.permission.C2D_MESSAGE";
	}
}
