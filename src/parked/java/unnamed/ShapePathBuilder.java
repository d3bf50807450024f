/*
 * Records a shape outline as two lists: path operations, replayed onto an android Path through a
 * matrix by applyTo, and shadow operations, which also get an arc at each change of heading. The
 * builder tracks the current point and heading; lineTo appends to both lists and moves them, and
 * reset clears both lists and sets a new start.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ShapePathBuilder {
    public final ArrayList pathOperations = new ArrayList();
    public final ArrayList shadowOperations = new ArrayList();
    public float startAngle;
    public float endAngle;
    public float x;
    public float y;
    public float radius;

    public ShapePathBuilder() {
        // Initial state: point (0, 0), heading 270, end heading 270.
        reset(0.0f, 270.0f, 0.0f);
    }

    public final void setCurrentAngle(float f) {
        float f2 = this.startAngle;
        if (f2 != f) {
            // Sweep from the old heading to the new, normalised into 0 to 360. Example: from 350
            // to 10 gives (10 - 350 + 360) % 360 = 20.
            float f3 = ((f - f2) + 360.0f) % 360.0f;
            // Sweeps larger than half a turn are not recorded
            if (f3 > 180.0f) {
                return;
            }
            float f4 = this.x;
            float f5 = this.y;
            ArcParams arc = new ArcParams(f4, f5, f4, f5);
            arc.startAngle = this.startAngle;
            arc.sweepAngle = f3;
            this.shadowOperations.add(new ShadowArc(arc));
            this.startAngle = f;
        }
    }

    public final void applyTo(Matrix matrix, Path path) {
        int size = this.pathOperations.size();
        for (int i = 0; i < size; i++) {
            ((PathOperation) this.pathOperations.get(i)).applyToPath(matrix, path);
        }
    }

    public final void lineTo(float f, float f2) {
        PathLine line = new PathLine();
        line.x = f;
        line.y = f2;
        this.pathOperations.add(line);
        // LineOp captures the start point before x and y move to the end point.
        LineOp lineOp = new LineOp(line, this.x, this.y);
        float angle = lineOp.getAngle() + 270.0f;
        float angle2 = lineOp.getAngle() + 270.0f;
        setCurrentAngle(angle);
        this.shadowOperations.add(lineOp);
        // Set again after the call so the heading follows the new line even when setCurrentAngle
        // skipped a sweep over 180.
        this.startAngle = angle2;
        this.x = f;
        this.y = f2;
    }

    /**
     * Puts the current point at (0, f) and the end heading at (f2 + f3) % 360; start 270 with
     * sweep 180 gives end 90.
     */
    public final void reset(float f, float f2, float f3) {
        this.radius = f;
        this.x = 0.0f;
        this.y = f;
        this.startAngle = f2;
        this.endAngle = (f2 + f3) % 360.0f;
        this.pathOperations.clear();
        this.shadowOperations.clear();
    }
}
