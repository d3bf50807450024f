package unnamed;

public final class TransformStage extends ix0 {
    public im0 transformer;

    @Override
    public final w33 O0(w33 rect) {
        this.transformer.e(rect);
        return rect;
    }
}
