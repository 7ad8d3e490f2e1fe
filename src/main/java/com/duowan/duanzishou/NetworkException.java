/*
 * Wraps network failures in one checked exception whose byte code showMessage turns into a toast.
 * classify maps unknown-host and connect failures to code 1, socket failures to code 2, and
 * everything else to code 4 through wrap. ofStatus gives code 3 and carries the HTTP status. The
 * class also acts as an uncaught exception handler, and only its no-argument constructor records
 * the previous default handler to pass errors on to.
 */
package com.duowan.duanzishou;

import android.app.Activity;
import android.content.Context;

import com.duowan.duanzishou.common.UiHelper;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.HttpException;

public final class NetworkException extends Exception implements
		Thread.UncaughtExceptionHandler {
	/**
	 * Chooses the message in showMessage; a code of zero, which the no-argument constructor
	 * leaves, and any unknown code both fall to the not-connected message.
	 */
	private byte code;
	/**
	 * HTTP status that is filled into the message for code 3; it stays zero for the other
	 * factories.
	 */
	private int status;
	/**
	 * Previous default handler, set only by the no-argument constructor, which receives any error
	 * this handler does not count as handled.
	 */
	private Thread.UncaughtExceptionHandler eh;

	private NetworkException() {
		eh = Thread.getDefaultUncaughtExceptionHandler();
	}

	private NetworkException(byte code, int status, Exception e) {
		super(e);
		this.code = code;
		this.status = status;
	}

	public final void showMessage(Context context) {
		switch (code) {
		case 0x1:
			UiHelper.showToast(context, context.getResources().getString(
					R.string.network_not_connected));
			break;
		case 0x2:
			UiHelper.showToast(context, context.getResources().getString(
					R.string.socket_exception_error));
			break;
		case 0x3:
			UiHelper.showToast(
					context,
					context.getString(R.string.http_status_code_error, status));
			break;
		case 0x4:
			UiHelper.showToast(context, context.getResources().getString(
					R.string.http_exception_error));
			break;
		case 0x5:
			UiHelper.showToast(context, context.getResources().getString(
					R.string.xml_parser_failed));
			break;
		case 0x6:
			UiHelper.showToast(context, context.getResources().getString(
					R.string.io_exception_error));
			break;
		case 0x7:
			UiHelper.showToast(context, context.getResources().getString(
					R.string.app_run_code_error));
			break;
		default:
			UiHelper.showToast(context, context.getResources().getString(
					R.string.network_not_connected));
			break;
		}
	}

	public static NetworkException ofStatus(int status) {
		return new NetworkException((byte) 0x3, status, null);
	}

	public static NetworkException wrap(Exception e) {
		return new NetworkException((byte) 0x4, 0, e);
	}

	public static NetworkException classify(Exception e) {
		// Host and connect failures are tested first because ConnectException is a subclass of
		// SocketException, so testing sockets first would report it as code 2.
		if (e instanceof UnknownHostException || e instanceof ConnectException) {
			return new NetworkException((byte) 0x1, 0, e);
		} else if (e instanceof HttpException) {
			return wrap(e);
		} else if (e instanceof SocketException) {
			return new NetworkException((byte) 0x2, 0, e);
		}
		return wrap(e);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// Counts as handled only when there is an error and a current activity on the stack
		boolean handleResult = false;
		if (ex != null) {
			Activity current = ActivityStack.getInstance().activities.lastElement();
			if (current != null) {
				handleResult = true;
			}
		}
		if (!handleResult && eh != null) {
			eh.uncaughtException(thread, ex);
		}
	}

}
