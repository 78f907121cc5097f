package com.teldanex.npumd;

/**
 * Compile-time constant, so code guarded by a false check is left out.
 */
public final class DebugFlags {

    /**
     * Whether this is a debug build.
     */
    public static final boolean DEBUG_ENABLED = false;
}
