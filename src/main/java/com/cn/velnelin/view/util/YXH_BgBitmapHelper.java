package com.cn.velnelin.view.util;

/** 签名页面的背景图辅助(签名页面只声明此类型的字段) */
public class YXH_BgBitmapHelper {
}
