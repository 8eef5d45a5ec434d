package com.cyvitec.lib_net;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "com.cyvitec.lib_net";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.cyvitec.lib_net";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";

    public static final String ApiUrl = "http://openapi.service.example/";
    public static final String VersionUrl = "http://version.service.example/";
}
