package com.belmerel.nar02;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.belmerel.nar02_f";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "freeVersion";
	public static final int VERSION_CODE = 136;
	public static final String VERSION_NAME = "2.5.0";
}
