package xcrash.config;

// Build configuration constants of the library.
public final class XcrashBuildConfig {
    /**
     * Compile-time constants get inlined into callers, so recompile callers after changing.
     */
    public static final boolean DEBUG = false;
    public static final String LIB_NAME = "xcrash.lib";
    public static final String BUILD_TYPE = "release";
}
