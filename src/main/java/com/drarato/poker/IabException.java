package com.drarato.poker;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
	IabResult mResult;

	public IabException(final IabResult r) {
		this(r, null);
	}
	/**
	 * Builds the IabResult from a response code and message.
	 */
	public IabException(final int response, final String message) {
		this(new IabResult(response, message));
	}
	public IabException(final IabResult r, final Exception cause) {
		// The exception message is taken from the result, so r must be non-null, or the call
		// throws NullPointerException.
		super(r.getMessage(), cause);
		mResult = r;
	}
	public IabException(final int response, final String message, final Exception cause) {
		this(new IabResult(response, message), cause);
	}

	/** Returns the billing result associated with this exception. */
	public IabResult getResult() { return mResult; }
}
