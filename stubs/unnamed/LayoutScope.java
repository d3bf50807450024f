// Stand-in for Compose's layout scopes (the padding a scaffold hands its content among them).
package unnamed;

public class LayoutScope {
}
