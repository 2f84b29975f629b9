package com.cn.cyderia.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
