package com.kwad.whatswapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
