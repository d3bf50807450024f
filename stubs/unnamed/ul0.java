// Stand-in for Jetpack Compose / Material 3, which no reachable registry serves: PathBuilder: the path's commands, kept as they are given.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ul0 {
    public final List a = new ArrayList();

    public ul0(byte kind) {
    }

    private ul0 add(char command, float... values) {
        a.add(new PathCommand(command, values));
        return this;
    }

    public ul0 n(float x, float y) {
        return add('M', x, y);
    }

    public ul0 l(float x, float y) {
        return add('L', x, y);
    }

    public ul0 m(float dx, float dy) {
        return add('l', dx, dy);
    }

    public ul0 h(float x1, float y1, float x2, float y2, float dx, float dy) {
        return add('c', x1, y1, x2, y2, dx, dy);
    }

    public ul0 p(float x2, float y2, float dx, float dy) {
        return add('s', x2, y2, dx, dy);
    }

    public ul0 s(float dy) {
        return add('v', dy);
    }

    public ul0 r(float y) {
        return add('V', y);
    }

    public ul0 k(float x) {
        return add('H', x);
    }

    public ul0 j(float dx) {
        return add('h', dx);
    }

    public ul0 f() {
        return add('z');
    }

    /** One command of a path: its letter and values. */
    public static class PathCommand {
        final char command;
        final float[] values;

        PathCommand(char command, float... values) {
            this.command = command;
            this.values = values;
        }
    }
}
