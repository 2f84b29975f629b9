package com.cn.velnelin.model;

import com.cn.cyderia.model.YXH_ResultBean;

/** 接口返回结果（同 YXH_ResultBean） */
public class YXHResultBean<T> extends YXH_ResultBean<T> {
}
