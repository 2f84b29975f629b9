package com.cn.cyderia.model;

/** 业务调用结果（同 YXH_ResultBean） */
public class ResultBean<T> extends YXH_ResultBean<T> {
}
