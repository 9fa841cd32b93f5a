/*
 * Holds the framework's mod identifier; the class cannot be instantiated.
 */
package dev.fantasy.neoforge;

/**
 * Framework identifiers.
 */
public final class FantasyLib {
    public static final String MOD_ID = "fantasy";

    private FantasyLib() {
    }
}
