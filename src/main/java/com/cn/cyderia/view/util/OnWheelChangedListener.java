package com.cn.cyderia.view.util;

/**
 * Wheel changed listener interface. <br>
 * 广轮改变接口 <br>
 * The onChanged() method is called whenever current wheel positions is changed:<br>
 * 当改变wheel位置时会调用onChanged()方法 <br>
 * Wheel view is slided<br>
 * Wheel view滑动 <br>
 * Wheel view position is changed by some programming way<br>
 * Wheel view位置是有一些编程方式改变
 */
public interface OnWheelChangedListener {
	    
    /**
     * Callback method to be invoked when current item changed<br>
     * 当前项目改变时操办者就被调用的方法 <br>
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
