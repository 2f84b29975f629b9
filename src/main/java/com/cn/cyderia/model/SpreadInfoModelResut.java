/*
 * Adds a spread info snapshot to the inherited result type; SpreadInfo is public, is also
 * reachable through its accessors, and starts as null.
 */
package com.cn.cyderia.model;

public class SpreadInfoModelResut extends IsRegisterThirdResultModel {

	private static final long serialVersionUID = 1L;

	public SpreadInfoModel SpreadInfo;

	public SpreadInfoModel getSpreadInfo() {
		return SpreadInfo;
	}

	public void setSpreadInfo(SpreadInfoModel spreadInfo) {
		SpreadInfo = spreadInfo;
	}
}
