/*
 * Stand-in for Capacitor's BridgeWebChromeClient: a plain WebChromeClient built from a Bridge.
 */
package com.getcapacitor;

import android.webkit.WebChromeClient;

public class BridgeWebChromeClient extends WebChromeClient {

	public BridgeWebChromeClient(Bridge bridge) {
	}
}
