/*
 * Empty generated permission holder for the package; it declares no permission constants.
 */
package com.solderel.RunAndGun;

public final class Manifest {
	public static final class permission {
	}
}
