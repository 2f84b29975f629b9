/*
 * Lazily creates one shared factory that holds a single IMPLQDDriver. onDestroy clears the
 * instance, so the next getInstance builds a new factory and driver.
 */
package com.prilalix.qdpayplugin.ui.view;

public class QDDriverFactory {
	
	private static QDDriverFactory instance = null;
	
	private IQDDriver iQDDrivce = null;
	
	private QDDriverFactory() {
		iQDDrivce	= new IMPLQDDriver();
	}
	
	public static synchronized QDDriverFactory getInstance() {
		if (instance == null) {
			instance = new QDDriverFactory();
		}
		
		return instance;
	}
	
	public IQDDriver createIQDDrivce () {
		return iQDDrivce;
	}
	
	public void onDestroy () {
		instance = null;
	}

}
