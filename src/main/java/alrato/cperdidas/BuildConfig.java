package alrato.cperdidas;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
