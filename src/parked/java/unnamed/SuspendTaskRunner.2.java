/*
 * Holds seven coroutine bodies in one class, chosen by mode, each working on a single input object
 * whose type depends on the mode. create builds a new runner with the same input and mode, and
 * invoke runs that copy's invokeSuspend with Unit. Each shown body first rethrows a failed result.
 * Mode 3 validates a product list through ConfigValidator, and mode 4 opens a text classification
 * session and keeps it on its holder. Mode 6 reports whether a VPN manager is flagged as bound
 * while holding no binder.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// The parts of SuspendTaskRunner.java that wait for their screens.

public final class SuspendTaskRunner extends SuspendLambda implements Function2 {
    /**
     * Each call makes a fresh instance through create before running the body. Modes 4 and 6 hand
     * back the body's result (the classifier or the boolean); the other modes drop it and return
     * Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte mode_ = mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (mode_) {
            case 0:
                ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            case 1:
                ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            case 2:
                ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            case 3:
                ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            case 4:
                return ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
            case 5:
                ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            default:
                return ((SuspendTaskRunner) create(continuation, coroutineScope)).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        byte mode_ = mode;
        // Only mode and input carry into the copy; the continuation is the caller's.
        Object input_ = input;
        switch (mode_) {
            case 0:
                return new SuspendTaskRunner((LoginResponse) input_, continuation, (byte)0);
            case 1:
                return new SuspendTaskRunner((HomeRepository) input_, continuation, (byte)1);
            case 2:
                return new SuspendTaskRunner((HomeViewModel) input_, continuation, (byte)2);
            case 3:
                return new SuspendTaskRunner((PurchasableProducts) input_, continuation, (byte)3);
            case 4:
                return new SuspendTaskRunner((ClassifierHolder) input_, continuation, (byte)4);
            case 5:
                return new SuspendTaskRunner((ClientProvider) input_, continuation, (byte)5);
            // Any mode above 5 lands here and is built as mode 6, so its input must be a
            // VpnConnectionManager.
            default:
                return new SuspendTaskRunner((VpnConnectionManager) input_, continuation, (byte)6);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (mode_) {
            case 3: {
                // A failed result passed in is rethrown before any work; each shown body starts
                // this way.
                ResultUtils.throwOnFailure(obj);
                ConfigValidator config_ = ConfigValidator.INSTANCE;
                List products = ((PurchasableProducts) input).getProducts();
                // getClass throws if the instance is null; validateProducts is then called
                // statically on the class.
                config_.getClass();
                ConfigValidator.validateProducts(products);
                return Unit.INSTANCE;
            }
            case 4: {
                ResultUtils.throwOnFailure(obj);
                ClassifierHolder holder = (ClassifierHolder) input;
                Context context = holder.context;
                ClassifierKind kind = holder.kind;
                // The manager is fetched from the holder's context on every run.
                TextClassificationManager classificationManager = context.getSystemService(TextClassificationManager.class);
                int ordinal = kind.ordinal();
                String widgetType;
                // Ordinal 0 maps to "edittext" and 1 to "textview". Any other kind returns null
                // without creating a session.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        Logger.noWhenBranchMatched();
                        return null;
                    }
                    widgetType = "textview";
                } else {
                    widgetType = "edittext";
                }
                // The context pairs the app's package name with the widget type picked above.
                TextClassificationContext classificationContext_ = new TextClassificationContext.Builder(context.getPackageName(), widgetType).build();
                // Each run of mode 4 opens a new session, and the line below overwrites whatever
                // classifier the holder kept before.
                textClassifier = classificationManager.createTextClassificationSession(classificationContext_);
                // The session is kept on the holder and also returned to the caller.
                holder.classifier = textClassifier;
                return textClassifier;
            }
            default: {
                ResultUtils.throwOnFailure(obj);
                VpnConnectionManager manager = (VpnConnectionManager) input;
                // True only when no binder is held while the bound flag is still set.
                bool_ = manager.binder == null && manager.bound.get();
                // The boxed boolean is the body's result, which invoke passes back for this mode.
                return bool_;
            }
        }
    }
}
