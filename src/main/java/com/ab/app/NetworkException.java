/*
 * Turns a low-level exception into one whose message is a Constants text chosen by the cause's
 * type, or else the cause's own message.
 */
package com.ab.app;

import com.ab.util.StringUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkException extends Exception {

	private static final long serialVersionUID = 1L;
	private String message = null;

	public NetworkException(Exception cause) {
		try {
			// ConnectException is a SocketException subclass, so it must be tested first or it
			// would get the generic socket text.
			if (cause instanceof ConnectException) {
				message = Constants.CONNECT_EXCEPTION;
			} else if (cause instanceof UnknownHostException) {
				message = Constants.UNKNOWN_HOST_EXCEPTION;
			} else if (cause instanceof SocketException) {
				message = Constants.SOCKET_EXCEPTION;
			} else if (cause instanceof SocketTimeoutException) {
				message = Constants.SOCKET_TIMEOUT_EXCEPTION;
			} else if (cause instanceof NullPointerException) {
				message = Constants.NULL_POINTER_EXCEPTION;
			} else if (cause != null && !StringUtils.isEmpty(cause.getMessage())) {

				message = cause.getMessage();
			} else {
				message = Constants.OTHER_EXCEPTION;
			}
		} catch (Exception ex) {
		}
	}

	public NetworkException(String message) {
		super(message);
		this.message = message;
	}

	@Override
	public String getMessage() {
		return this.message;
	}
}
