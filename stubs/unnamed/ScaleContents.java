// Stand-in for Jetpack Compose, which no reachable registry serves: ContentScale's Fit and Crop, which the views ignore.
package unnamed;

public final class ScaleContents {
    public static final Object fitScale = new Object();
    public static final Object cropScale = new Object();

    private ScaleContents() {
    }
}
