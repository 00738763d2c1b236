/*
 * Stand-in for the gdx-facebook library (a sign-in service no registry here serves): only the
 * members the game calls. It signs in one local user, "facebook.user.id" and "facebook.user.name",
 * whose friends are "facebook.friends" ("id:name,id:name"); all three are system properties. As the
 * library keeps its token, the sign-in is kept in the game's preferences until signOut.
 */
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class GDXFacebook {
	private static final String SIGNED_IN = "facebook.signedIn";

	/** Signs in the user of the settings; without a user id the sign-in is cancelled. */
	public void signIn(SignInMode mode, Array<String> permissions, final GDXFacebookCallback<SignInResult> callback) {
		final String id = System.getProperty("facebook.user.id");
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (id == null || id.isEmpty()) {
					callback.onCancel();
				} else {
					prefs().putBoolean(SIGNED_IN, true).flush();
					callback.onSuccess(new SignInResult());
				}
			}
		});
	}

	public boolean isSignedIn() {
		return prefs().getBoolean(SIGNED_IN);
	}

	public void signOut() {
		prefs().remove(SIGNED_IN);
		prefs().flush();
	}

	private static Preferences prefs() {
		return Gdx.app.getPreferences("pf");
	}

	public void newGraphRequest(GDXFacebookGraphRequest request, GDXFacebookCallback<JsonResult> callback) {
		graph(request, callback);
	}

	/** Answers "me" with the user's id and name, and "me/friends" with {"data":[{id,name},...]}. */
	public void graph(final GDXFacebookGraphRequest request, final GDXFacebookCallback<JsonResult> callback) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (!isSignedIn()) {
					callback.onError(new GDXFacebookError("Not signed in"));
				} else if ("me".equals(request.node)) {
					callback.onSuccess(new JsonResult(person(System.getProperty("facebook.user.id"),
							System.getProperty("facebook.user.name", ""))));
				} else if ("me/friends".equals(request.node)) {
					JsonValue data = new JsonValue(JsonValue.ValueType.array);
					for (String[] friend : friends())
						data.addChild(person(friend[0], friend[1]));
					JsonValue root = new JsonValue(JsonValue.ValueType.object);
					root.addChild("data", data);
					callback.onSuccess(new JsonResult(root));
				} else {
					callback.onError(new GDXFacebookError("Unknown node " + request.node));
				}
			}
		});
	}

	/** Sends the request to every friend of the settings. */
	public void gameRequest(GDXFacebookGameRequest request, final GDXFacebookCallback<GameRequestResult> callback) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (!isSignedIn()) {
					callback.onError(new GDXFacebookError("Not signed in"));
					return;
				}
				Array<String> recipients = new Array<String>();
				for (String[] friend : friends())
					recipients.add(friend[0]);
				if (recipients.size == 0)
					callback.onCancel();
				else
					callback.onSuccess(new GameRequestResult(recipients));
			}
		});
	}

	private static Array<String[]> friends() {
		Array<String[]> friends = new Array<String[]>();
		for (String entry : System.getProperty("facebook.friends", "").split(",")) {
			int colon = entry.indexOf(':');
			if (colon > 0)
				friends.add(new String[]{entry.substring(0, colon).trim(), entry.substring(colon + 1).trim()});
		}
		return friends;
	}

	private static JsonValue person(String id, String name) {
		JsonValue person = new JsonValue(JsonValue.ValueType.object);
		person.addChild("id", new JsonValue(id));
		person.addChild("name", new JsonValue(name));
		return person;
	}
}
