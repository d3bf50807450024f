// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: a lazy list's item scope.
package unnamed;

public class TimelineItemScope {
}
