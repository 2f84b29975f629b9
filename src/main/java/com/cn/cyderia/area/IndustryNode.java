/*
 * Holds the parent and child industry lists in static fields, so every caller in the process
 * shares one pair of lists.
 */
package com.cn.cyderia.area;

import java.util.List;

public class IndustryNode {
	public static List<Tnet_Industry> mParent_Industry_list;
	public static List<Tnet_Industry> mChildren_Industry_list;

	public static void setParent_Industry_list(
			List<Tnet_Industry> _mParent_Industry_list) {
		mParent_Industry_list = _mParent_Industry_list;
	}

	public static List<Tnet_Industry> getParent_Industry_list() {
		return mParent_Industry_list;
	}

	public static void Parent_Industry_listMove() {
		// Clears the stored list in place, so any other reference to the same list object sees it
		// emptied. Calling this before the setter throws NullPointerException.
		mParent_Industry_list.clear();
	}

	public static void setChildren_Industry_list(
			List<Tnet_Industry> _mChildren_Industry_list) {
		mChildren_Industry_list = _mChildren_Industry_list;
	}

	public static List<Tnet_Industry> getChildren_Industry_list() {
		return mChildren_Industry_list;

	}

	public static void Children_Industry_listMove() {
		// Same in-place clear for the child list, with the same null rule.
		mChildren_Industry_list.clear();
	}

}
