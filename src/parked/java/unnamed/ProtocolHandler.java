/*
 * Declares no members of its own; every method comes from BaseHandler.
 */
package unnamed;

public interface ProtocolHandler extends BaseHandler {
}
