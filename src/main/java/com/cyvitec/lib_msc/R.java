package com.cyvitec.lib_msc;

public final class R {
    private R() {
    }
}
