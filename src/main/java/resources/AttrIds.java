/*
 * Holds fixed int identifiers for font and alpha attributes as public static final fields that
 * other code reads by name, with no methods or mutable state.
 */
package resources;

public final class AttrIds {
    public static final int alpha;
    public static final int font = 2130968960;
    public static final int fontProviderAuthority = 2130968962;
    public static final int fontProviderCerts = 2130968963;
    public static final int fontProviderFetchStrategy = 2130968964;
    public static final int fontProviderFetchTimeout = 2130968965;
    public static final int fontProviderPackage = 2130968966;
    public static final int fontProviderQuery = 2130968967;
    public static final int fontStyle = 2130968968;
    public static final int fontVariationSettings = 2130968969;
    public static final int fontWeight = 2130968970;
    public static final int ttcIndex = 2130969471;

    static {
        // Assigned here, not inline, so alpha is no compile-time constant and callers read it when
        // the class initializes instead of inlining it.
        alpha = 2130968618;
    }
}
