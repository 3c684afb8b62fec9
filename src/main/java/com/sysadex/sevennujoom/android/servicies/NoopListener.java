/*
 * A notification callback whose onNotify does nothing unless a subclass overrides it.
 */
package com.sysadex.sevennujoom.android.servicies;

public class NoopListener {

	public void onNotify() {
	}

}
