package com.cn.cyderia.view.util;

/**
 * Wheel scrolled listener interface. <br>
 * 广轮滚动监听接口<br>
 * The onScrollingStarted() method is called when the wheel view is scrolling<br>
 * 当该广轮视图滚动时会调用onScrollingStarted()方法 <br>
 * The onScrollingFinished() method is called when user touches the wheel or single scrolling is ended<br>
 * 当用户触摸广轮或单次滚动结束时会调用onScrollingFinished()方法 <br>
 */
public interface OnWheelScrollListener {
	    
    /**
     * Callback method to be invoked when scrolling started<br>
     * 滚动开始时操办者就被调用的方法 <br>
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended<br>
     * 滚动结束时操办者就被调用的方法 <br>
     * @param wheel the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);
}
