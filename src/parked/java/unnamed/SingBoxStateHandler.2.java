/*
 * Runs one of three coroutine bodies chosen by variant. invoke builds a fresh handler through
 * create with the given scope and continuation, runs its invokeSuspend with Unit and returns Unit.
 * create copies generation, first and second into the new handler, cast by variant: a
 * HomeViewModel and a Function1, a ProductCache and a List, or a VpnConnectionManager and a
 * Bundle.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

// The parts of SingBoxStateHandler.java that wait for the home view model (HomeViewModel).

public final class SingBoxStateHandler {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.variant;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (b) {
            case 0:
                // Each call runs on a fresh copy from create, so runs do not share state.
                SingBoxStateHandler singBoxStateHandler = (SingBoxStateHandler) create(continuation, coroutineScope);
                Unit unit2 = Unit.INSTANCE;
                singBoxStateHandler.invokeSuspend(unit2);
                // The body's result is dropped and Unit returned, whatever invokeSuspend gives
                // back.
                return unit2;
            case 1:
                SingBoxStateHandler singBoxStateHandler2 = (SingBoxStateHandler) create(continuation, coroutineScope);
                Unit unit3 = Unit.INSTANCE;
                singBoxStateHandler2.invokeSuspend(unit3);
                return unit3;
            default:
                SingBoxStateHandler singBoxStateHandler3 = (SingBoxStateHandler) create(continuation, coroutineScope);
                Unit unit4 = Unit.INSTANCE;
                singBoxStateHandler3.invokeSuspend(unit4);
                return unit4;
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        byte b = this.variant;
        // first and second are stored untyped and cast per variant below, so a mismatch throws
        // ClassCastException.
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (b) {
            case 0:
                return new SingBoxStateHandler(this.generation, (HomeViewModel) obj3, (Function1) obj2, continuation, (byte) 0);
            case 1:
                // This variant takes generation third and no byte tag, unlike the other two.
                return new SingBoxStateHandler((ProductCache) obj3, (List) obj2, this.generation, continuation);
            default:
                VpnConnectionManager vpnConnectionManager = (VpnConnectionManager) obj3;
                return new SingBoxStateHandler(this.generation, vpnConnectionManager, (Bundle) obj2, continuation, (byte) 2);
        }
    }

    public final Object invokeSuspend(Object obj) {
        switch (b) {
        }
    }
}
