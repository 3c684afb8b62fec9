package com.lorvalio.sixshot;

/**
 * The object argument is the engine reporting the change; FlyRtmpRecorder passes itself.
 */
public interface IFlyMediaCallback
{
	// callback functions for media engine status change
	public void engineError(Object object, int errorCode, String errorMsg);

	public void enginePause(Object object);

	public void engineResume(Object object);

	public void engineStart(Object object);

	public void engineStop(Object object);
}
