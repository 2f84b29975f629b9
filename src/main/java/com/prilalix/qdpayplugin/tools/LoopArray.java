/*
 * A fixed-capacity ring buffer. start is the index of the oldest item and size is the number held,
 * so slots are reused without shifting.
 */
package com.prilalix.qdpayplugin.tools;

/**
 * 循环数组：满了以后新元素覆盖最早的元素
 */
public class LoopArray {

	private final Object[] items;
	private int start;
	private int size;

	public LoopArray(int capacity) {
		items = new Object[capacity];
	}

	public void add(Object item) {
		// With capacity 3 holding A, B, C at start 0, adding D writes slot 0 and moves start to 1,
		// so getAll returns B, C, D.
		items[(start + size) % items.length] = item;
		if (size < items.length) {
			size++;
		} else {
			// When the buffer is full, the oldest item has just been overwritten, so start moves
			// past it.
			start = (start + 1) % items.length;
		}
	}

	/**
	 * 从最早到最新的全部元素
	 */
	public Object[] getAll() {
		Object[] all = new Object[size];
		for (int i = 0; i < size; i++) {
			all[i] = items[(start + i) % items.length];
		}
		return all;
	}
}
