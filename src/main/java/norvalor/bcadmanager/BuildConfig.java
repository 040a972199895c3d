package norvalor.bcadmanager;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
