package pt.lg.challenge;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
