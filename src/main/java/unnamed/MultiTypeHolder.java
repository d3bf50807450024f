/*
 * Acts as one of several unrelated helpers, chosen by the constructor and the kind byte, with
 * target holding the object each role works on: a Context for get(), a Magnifier, View or
 * AutofillManager for the view helpers, a SiuVpnService for the libbox command callbacks, a
 * channel for the kind 21 action queue, or a list for kind 10. Each accessor casts target without
 * checking, so callers must pair a method with a holder whose target has the matching type.
 * serviceStop drives shutdown through the shared action queue that the coroutine constructor
 * builds.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Magnifier;

import com.pelvadex.android.vpn.SiuVpnService;

import dagger.internal.Provider;
import io.nekohasekai.libbox.CommandServerHandler;
import io.nekohasekai.libbox.SystemProxyStatus;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

public class MultiTypeHolder implements CommandServerHandler, Provider<Object> {
    /**
     * Fixed at construction; the coroutine and Runnable constructors pick it themselves, the
     * others take it from the caller.
     */
    public final byte kind;
    /**
     * Its type depends on the role; the first constructor leaves it null.
     */
    public Object target;

    public MultiTypeHolder(byte b, boolean z) {
        this.kind = b;
    }

    public MultiTypeHolder(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    /** Kind 2: builds the application's component for the application in target. */
    @Override
    public Object get() {
        // A new component is created on every call; nothing is cached.
        return new ApplicationComponent((Context) this.target);
    }

    /** Counts the rows needed to lay out {@code count} items with {@code span} items per row. */
    public static int countRows(int count, int span) {
        // Trace for count 4, span 2: column goes 1, then 2 (rows 1, reset to 0), then 1, then 2
        // (rows 2, reset), so 2 is returned.
        int column = 0;
        int rows = 0;
        for (int i = 0; i < count; i++) {
            if (++column == span) {
                rows++;
                column = 0;
            } else if (column > span) {
                rows++;
                column = 1;
            }
        }
        // After the loop, column stays below any span of at least 1, so this adds a row only when
        // span is zero or negative.
        return column + 1 > span ? rows + 1 : rows;
    }

    @Override
    public int connectSSHAgent() {
        return -1;
    }

    // Width in the high 32 bits, height in the low 32 bits.
    public long packedSize() {
        Magnifier magnifier = (Magnifier) this.target;
        // The mask stops a negative height from sign-extending into the width bits; width 300 and
        // height 100 give 300 * 2^32 + 100.
        return (long) magnifier.getWidth() << 32 | magnifier.getHeight() & 0xffffffffL;
    }

    @Override
    public SystemProxyStatus getSystemProxyStatus() {
        // A fresh status is built on each call, always unavailable and disabled, so the system
        // proxy is never reported as usable.
        SystemProxyStatus systemProxyStatus = new SystemProxyStatus();
        systemProxyStatus.setAvailable(false);
        systemProxyStatus.setEnabled(false);
        return systemProxyStatus;
    }

    public void hideKeyboard() {
        View view = (View) this.target;
        // A null target makes this a no-op; flags 0 asks for no special hide behaviour.
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void notifyVisibility(View view, int i, boolean z) {
        ((AutofillManager) this.target).notifyViewVisibilityChanged(view, i, z);
    }

    @Override
    public void serviceReload() {
    }

    @Override
    public void serviceStop() {
        SiuVpnService siuVpnService = (SiuVpnService) this.target;
        ForceStopRunnable forceStopRunnable = new ForceStopRunnable(siuVpnService, (byte) 16);
        // The force stop is scheduled first, 10 seconds out on the main handler, so it is already
        // pending before the queued actions start; the stop action is handed this runnable.
        siuVpnService.getMainHandler().postDelayed(forceStopRunnable, 10000L);
        StopServiceAction stopServiceAction = new StopServiceAction(siuVpnService, forceStopRunnable, null, (byte) 1);
        MultiTypeHolder actionQueue = SiuVpnService.Companion.getActionQueue();
        // The revoke action wraps the stop action, and only the revoke action is offered to the
        // queue.
        RevokeAction revokeAction = new RevokeAction(siuVpnService, stopServiceAction, null, (byte) 3);
        // A refused offer means the queue's channel no longer takes items, and this is reported as
        // a closed queue.
        if (!ActionQueueLoop.offer(actionQueue, revokeAction)) {
            throw new IllegalStateException("VPN action queue is closed");
        }
    }

    @Override
    public void setSystemProxyEnabled(boolean z) {
        new StringBuilder("setSystemProxyEnabled ignored: ").append(z);
    }

    @Override
    public void triggerNativeCrash() {
    }

    @Override
    public void writeDebugMessage(String str) {
        "libbox: ".concat(str);
    }

    public MultiTypeHolder(CoroutineScope scope, CoroutineContext consumer) {
        this.kind = 21;
        // With unlimited capacity, an offer never waits for room; ActionQueueLoop.offer feeds this
        // channel.
        this.target = ChannelKt.Channel(Channel.UNLIMITED, BufferOverflow.SUSPEND, null);
        // The consumer coroutine starts at once in scope and is given this holder and the consumer
        // context.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActionQueueLoop(this, consumer));
    }

    public MultiTypeHolder(Runnable runnable) {
        this.kind = 10;
        // Kind 10 keeps a copy-on-write list as its target.
        this.target = new CopyOnWriteArrayList<>();
        new HashMap<>();
    }
}
