/*
 * Declares a checked exception type with no fields or behavior.
 */
package unnamed;

public final class ConfigException2 extends Exception {}
