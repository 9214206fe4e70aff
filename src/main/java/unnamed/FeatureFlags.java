/*
 * Holds one global, mutable boolean switch that starts out enabled.
 */
package unnamed;

public final class FeatureFlags
{
    public static boolean enabled = true;
}
