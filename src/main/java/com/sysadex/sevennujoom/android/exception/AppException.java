/*
 * A checked exception that carries either no detail or a plain detail message, passed straight to
 * Exception.
 */
package com.sysadex.sevennujoom.android.exception;

public class AppException extends Exception
{

	/**
	 * 不携带任何个性化信息的异常
	 */
	public AppException()
	{
		super();
	}

	/**
	 * 携带具体异常信息的异常
	 * 
	 * @param detailMessage
	 *            异常信息
	 */
	public AppException(String detailMessage)
	{
		super(detailMessage);
	}
}
