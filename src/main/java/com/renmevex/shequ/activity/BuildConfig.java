package com.renmevex.shequ.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
