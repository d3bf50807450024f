/*
 * A final subclass of Placeholder that adds no members.
 */
package unnamed;

public final class PlaceholderBase extends Placeholder {

}
