package com.ixtatra.meimeng.utils.exception;

/**
 * Thrown when the server answers with an empty body or a non-200 status.
 */
public class NoDataException extends Exception {

	public NoDataException(String message) {
		super(message);
	}
}
