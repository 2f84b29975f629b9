/*
 * A single callback with no arguments and no result, so it passes no data in either direction.
 */
package com.prilalix.qdpayplugin.listener;

public interface ICallListener {

	void doCallback();

}
