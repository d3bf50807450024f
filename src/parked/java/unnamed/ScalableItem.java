/*
 * Keyed item exposing a scale; its key defaults to Strings2.SCALE_KEY.
 */
package unnamed;

public interface ScalableItem extends Keyed {
    @Override // unnamed.Keyed
    default Key getKey() {
        return Strings2.SCALE_KEY;
    }

    float getScale();
}
