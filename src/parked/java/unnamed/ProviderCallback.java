/*
 * Acts as a zero-argument supplier whose kind byte picks one of three computations over the owner
 * and the provider. Kinds 0 and 1 run a named step through owner.e.d, passing a ya that gets an
 * e22 holder and a callback, and then return whatever the holder ended up with. Kind 1's callback
 * is another instance of this class with kind 2. Kind 2 and any other kind compute the value
 * directly.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ProviderCallback
        implements Function0 {

    public final byte kind;

    public final db owner;

    public final yo2 provider;

    public ProviderCallback(db owner, yo2 provider, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        Object object = null;
        yo2 provider = this.provider;
        db owner = this.owner;
        switch (kind) {
            case 0: {
                va dataProvider = owner.f;
                xa callback = new xa(provider, (byte) 0);
                e22 holder = new e22();
                owner.e.d("dataBuilder", dataProvider, new ya(holder, callback, (byte) 0));
                Object result = holder.d;
                // An unset holder is an error: xy0.K gets the name "result", and if it returns,
                // throw null raises NullPointerException.
                if (result == null) {
                    xy0.K("result");
                    throw null;
                }
                return (xo2) result;
            }
            case 1: {
                va positioner = owner.g;
                ProviderCallback callback = new ProviderCallback(owner, provider, (byte) 2);
                e22 holder = new e22();
                owner.e.d("positioner", positioner, new ya(holder, callback, (byte) 0));
                Object result = holder.d;
                if (result == null) {
                    xy0.K("result");
                    throw null;
                }
                return (a12) result;
            }
            default: {
                // Only attached data is measured; otherwise the empty value is returned.
                Object currentData = owner.c.invoke();
                z11 data = (z11) (((z11) currentData).D() ? currentData : object);
                if (data == null) {
                    return a12.e;
                }
                return provider.l(data).i(data.T(0L));
            }
        }
    }
}
