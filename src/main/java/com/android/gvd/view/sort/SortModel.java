/*
 * Pairs an item of any type with a string of sort letters; both are plain mutable fields behind
 * getters and setters.
 */
package com.android.gvd.view.sort;

public class SortModel<T> {
	private T inner;
	private String sortLetters;
	public T getInner() {
		return inner;
	}
	public void setInner(T inner) {
		this.inner = inner;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
