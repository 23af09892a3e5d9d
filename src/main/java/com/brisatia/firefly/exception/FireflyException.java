/*
 * Carries a server error message; ErrorHandler shows it as a toast instead of the generic network
 * line.
 */
package com.brisatia.firefly.exception;

/**
 * An error the server reported; its message is shown to the user as it is.
 */
public class FireflyException extends Exception {

	private static final long serialVersionUID = 1L;

	public FireflyException(String message) {
		super(message);
	}
}
