/*
 * Declares the app's own permission name as a string constant.
 */
package ch.miapp.ried;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "ch.miapp.ried.permission.C2D_MESSAGE";
	}
}
