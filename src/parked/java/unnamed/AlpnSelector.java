/*
 * Answers calls on a java.lang.reflect.Proxy by matching method name, argument count and return
 * type, so one handler can serve interfaces that use either naming. It reports support, exposes
 * the configured protocols, and picks one from a caller-offered list. It records the choice in
 * selectedProtocol and sets unsupported when told to.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AlpnSelector implements InvocationHandler {
    public final ArrayList protocols;

    public boolean unsupported;

    public String selectedProtocol;

    public AlpnSelector(ArrayList protocols) {
        this.protocols = protocols;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // Proxy passes null args for methods without arguments; the empty array lets the length
        // checks below run the same way for every call.
        if (args == null) {
            args = new Object[0];
        }
        String name = method.getName();
        Class<?> returnType = method.getReturnType();
        ArrayList protocols = this.protocols;
        if (RuntimeChecks.areEqual(name, "supports") && RuntimeChecks.areEqual(Boolean.TYPE, returnType)) {
            return Boolean.TRUE;
        }
        if (RuntimeChecks.areEqual(name, "unsupported") && RuntimeChecks.areEqual(Void.TYPE, returnType)) {
            this.unsupported = true;
            return null;
        }
        if (RuntimeChecks.areEqual(name, "protocols") && args.length == 0) {
            return protocols;
        }
        // Walks the offered list in its own order, so the offer decides priority: offered [h2,
        // http/1.1] against configured [http/1.1] selects http/1.1. When nothing matches, or the
        // offer is empty, it falls back to the first configured protocol, so protocols must be
        // non-empty at that point.
        if ((RuntimeChecks.areEqual(name, "selectProtocol") || RuntimeChecks.areEqual(name, "select")) && String.class.equals(returnType) && args.length == 1) {
            Object obj = args[0];
            // A non-List argument skips selection and falls through to the checks below.
            if (obj instanceof List) {
                List list = (List) obj;
                int size = list.size();
                if (size > 0) {
                    int i = 0;
                    while (true) {
                        Object element = list.get(i);
                        String protocol = (String) element;
                        if (protocols.contains(protocol)) {
                            this.selectedProtocol = protocol;
                            return protocol;
                        }
                        if (i == size - 1) {
                            break;
                        }
                        i++;
                    }
                }
                String fallback = (String) protocols.get(0);
                this.selectedProtocol = fallback;
                return fallback;
            }
        }
        // Any other call is invoked reflectively on this handler itself, which is how Object
        // methods such as toString, hashCode and equals are served.
        if ((!RuntimeChecks.areEqual(name, "protocolSelected") && !RuntimeChecks.areEqual(name, "selected")) || args.length != 1) {
            Object[] argsCopy = Arrays.copyOf(args, args.length);
            Object result = method.invoke(this, Arrays.copyOf(argsCopy, argsCopy.length));
            return result;
        }
        Object selected = args[0];
        this.selectedProtocol = (String) selected;
        return null;
    }
}
