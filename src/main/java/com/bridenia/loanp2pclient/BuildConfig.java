package com.bridenia.loanp2pclient;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
