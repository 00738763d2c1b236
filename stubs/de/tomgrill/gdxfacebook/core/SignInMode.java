/*
 * Stand-in for the gdx-facebook library (a sign-in service no registry here serves): only the
 * members the game calls. It signs in one local user, "facebook.user.id" and "facebook.user.name",
 * whose friends are "facebook.friends" ("id:name,id:name"); all three are system properties.
 */
package de.tomgrill.gdxfacebook.core;

public enum SignInMode {
	READ
}
