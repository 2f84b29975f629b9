/*
 * One selectable query time-range option: a display name plus a checked flag that a list can
 * toggle.
 */
package com.cn.cyderia.model;

/**
 * 查询时段选项
 */
public class TimeQuantumModel {
	private String TimeName;
	private boolean Checked;

	public String getTimeName() {
		return TimeName;
	}

	public void setTimeName(String timeName) {
		this.TimeName = timeName;
	}

	public boolean isChecked() {
		return Checked;
	}

	public void setChecked(boolean checked) {
		this.Checked = checked;
	}
}
