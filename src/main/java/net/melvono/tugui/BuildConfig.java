package net.melvono.tugui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
