package com.zenrorio.tvod;

public final class R {

    private R() {
    }
}
