package com.dalnelia.tran.contacts.exception;

/**
 * The exception that is thrown when an account is already added.
 */
public class AccountAlreadyAddException extends Exception {
	/**
	 * Exception constructor.
	 *
	 * @param message The exception message.
	 */
	public AccountAlreadyAddException(String message) {
		// The message is passed unchanged to Exception, so getMessage returns it.
		super(message);
	}
}
