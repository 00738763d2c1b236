package com.drarato.poker;

/**
 * The result of an in-app billing operation: a response code and its message.
 */
public class IabResult {
	private final String message;

	public IabResult(int response, String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
