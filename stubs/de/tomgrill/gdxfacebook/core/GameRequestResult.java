/*
 * Stand-in for the gdx-facebook library (a sign-in service no registry here serves): only the
 * members the game calls. It signs in one local user, "facebook.user.id" and "facebook.user.name",
 * whose friends are "facebook.friends" ("id:name,id:name"); all three are system properties.
 */
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.Array;

public class GameRequestResult {
	private final Array<String> recipients;

	public GameRequestResult(Array<String> recipients) {
		this.recipients = recipients;
	}

	public Array<String> getRecipients() {
		return recipients;
	}
}
