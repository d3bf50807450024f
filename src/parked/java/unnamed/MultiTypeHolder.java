package unnamed;

import android.graphics.Region;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Magnifier;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.pelvadex.android.vpn.SiuVpnService;

import io.nekohasekai.libbox.CommandServerHandler;
import io.nekohasekai.libbox.SystemProxyStatus;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * kind picks which role target plays. Each method casts target to its own type, so calling one
 * that belongs to another kind fails with ClassCastException.
 */
public class MultiTypeHolder implements g00, v42, eb1, iy1, CommandServerHandler, x1 {
    public final byte kind;
    public Object target;

    /**
     * Bytes 8, 16, 19 and 20 pick a target type; any other byte gets a SparseIntArray.
     */
    public MultiTypeHolder(byte b) {
        this.kind = b;
        if (b == 8) {
            oa1 store = new oa1();
            this.target = store;
            // When e is already set the store is left alone. Otherwise a() runs and f is set, so a
            // second entry reaches the nw1.a message.
            if (store.e) {
                return;
            }
            if (store.f) {
                nw1.a("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
            }
            store.a();
            store.f = true;
        } else if (b == 16) {
            this.target = new o91(null);
        } else if (b != 19) {
            if (b == 20) {
                this.target = new Region();
                return;
            }
            this.target = new SparseIntArray();
            new SparseIntArray();
        } else {
            this.target = new LinkedHashSet();
        }
    }

    /**
     * target stays null; only hideKeyboard and requestEditorFocus check for that.
     */
    public MultiTypeHolder(byte b, boolean z) {
        this.kind = b;
    }

    public MultiTypeHolder(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    /** Counts the rows needed to lay out {@code count} items with {@code span} items per row. */
    public static int countRows(int count, int span) {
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
        return column + 1 > span ? rows + 1 : rows;
    }

    public static f41 schedulePrefetch(MultiTypeHolder holder, int index) {
        a51 state = (a51) holder.target;
        xh2 snapshot = ni0.t();
        im0 readObserver;
        if (snapshot != null) {
            readObserver = snapshot.e();
        } else {
            readObserver = null;
        }
        // The finally hands previous and readObserver back to ni0.I even when getValue throws.
        xh2 previous = ni0.C(snapshot);
        v41 layoutInfo;
        try {
            layoutInfo = (v41) state.f.getValue();
        } finally {
            ni0.I(snapshot, previous, readObserver);
        }
        g41 prefetchState = state.p;
        long constraints = layoutInfo.j;
        boolean highPriority = state.d;
        cf0 item = new cf0(index, layoutInfo);
        t11 scheduler = prefetchState.c;
        // Without a scheduler nothing is queued and the shared xb0.H is returned.
        if (scheduler != null) {
            ig owner = prefetchState.b;
            ax1 executor = (ax1) scheduler.d;
            boolean isQueue = executor instanceof ha;
            zw1 request = new zw1(scheduler, index, owner, item);
            request.g = new wy(constraints);
            if (isQueue) {
                // Priority is 1 when state.d is set, else 0. f makes the queue post itself to d
                // only once while it stays set.
                if (highPriority) {
                    ha queue = (ha) executor;
                    queue.e.add(new mx1(1, request));
                    if (!queue.f) {
                        queue.f = true;
                        queue.d.post(queue);
                    }
                } else {
                    ha queue = (ha) executor;
                    queue.e.add(new mx1(0, request));
                    if (!queue.f) {
                        queue.f = true;
                        queue.d.post(queue);
                    }
                }
            } else {
                executor.a(request);
            }
            Trace.setCounter("compose:lazy:schedule_prefetch:index", index);
            return request;
        }
        return xb0.H;
    }

    @Override
    public boolean a(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;
        boolean canDismiss = behavior.r(view);
        int rtl = 0;
        if (canDismiss) {
            // Layout direction 1 is RTL. The view slides left when d is 0 in RTL or 1 in LTR, else
            // right, by its full width.
            if (view.getLayoutDirection() == 1) {
                rtl = 1;
            }
            byte direction = behavior.d;
            int offset = direction == 0 && rtl != 0 || direction == 1 && rtl == 0 ? -view.getWidth() : view.getWidth();
            int[] actionIds = n13.a;
            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0F);
            return true;
        }
        return false;
    }

    @Override
    public Object f(Object o) {
        switch (this.kind) {
            case 1: {
                n42 body = (n42) o;
                m42 reader = body.d;
                // The reader is cached on the body. A missing content type or charset falls back
                // to xp.a.
                if (reader == null) {
                    an source = body.e();
                    dc1 contentType = body.c();
                    Charset charset;
                    if (contentType == null || (charset = contentType.a(xp.a)) == null) {
                        charset = xp.a;
                    }
                    reader = new m42(source, charset);
                    body.d = reader;
                }
                i01 jsonReader = new i01(reader);
                jsonReader.P(2);
                Object result;
                try {
                    result = ((jw2) this.target).a(jsonReader);
                    // Trailing content after the value fails with e01. The finally closes the body
                    // on success and on failure.
                    if (jsonReader.M() != 10) {
                        throw new e01("JSON document was not fully consumed.");
                    }
                } finally {
                    body.close();
                }
                return result;
            }
            default: {
                n42 body = (n42) o;
                // A null delegate result becomes an empty Optional.
                return Optional.ofNullable(((g00) this.target).f(body));
            }
        }
    }

    @Override
    public void b() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void c(int i, Object obj) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }
        // For codes 6, 7 and 8 obj is cast to Throwable, so it must be one or null.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    @Override
    public int connectSSHAgent() {
        return -1;
    }

    // Width in the high 32 bits, height in the low 32 bits.
    public long packedSize() {
        Magnifier magnifier = (Magnifier) this.target;
        // The mask stops a negative height from setting the width bits; width 200 and height 100
        // give (200 << 32) | 100.
        return (long) magnifier.getWidth() << 32 | magnifier.getHeight() & 0xffffffffL;
    }

    @Override
    public SystemProxyStatus getSystemProxyStatus() {
        // Reports the proxy as neither available nor enabled on every call.
        SystemProxyStatus systemProxyStatus = new SystemProxyStatus();
        systemProxyStatus.setAvailable(false);
        systemProxyStatus.setEnabled(false);
        return systemProxyStatus;
    }

    public void hideKeyboard() {
        View view = (View) this.target;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void notifyVisibility(View view, int i, boolean z) {
        ((AutofillManager) this.target).notifyViewVisibilityChanged(view, i, z);
    }

    public my0 mergeStates(SharedFlowState extras, ServiceController manager) {
        o91 prevData = (o91) this.target;
        ArrayList arrayList = (ArrayList) extras.e;
        o91 merged = new o91(arrayList.size());
        // merged is filled from the old prevData entry before that entry is replaced or removed.
        // Ids absent from the list keep their prevData entries.
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            vv1 dataPlan = (vv1) arrayList.get(i);
            uv1 previous = (uv1) prevData.d(dataPlan.a);
            long j;
            long j2;
            boolean z;
            if (previous == null) {
                j = dataPlan.b;
                j2 = dataPlan.d;
                z = false;
            } else {
                j = previous.a;
                z = previous.c;
                j2 = manager.F(previous.b);
            }
            merged.h(dataPlan.a, new tv1(dataPlan.a, dataPlan.b, dataPlan.d, dataPlan.e, dataPlan.f, j, j2, z, dataPlan.g, dataPlan.i, dataPlan.j, dataPlan.k));
            long j3 = dataPlan.a;
            if (dataPlan.e) {
                prevData.h(j3, new uv1(dataPlan.b, dataPlan.c, true));
            } else {
                prevData.i(j3);
            }
        }
        return new my0(merged, extras, (byte) 0);
    }

    public void requestEditorFocus() {
        View view = (View) this.target;
        if (view != null) {
            View findFocus;
            // Editors and edit-mode views take focus themselves; otherwise the root's focused
            // view, then android.R.id.content, is used.
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                findFocus = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                findFocus = view;
            }
            if (findFocus == null) {
                findFocus = view.getRootView().findViewById(android.R.id.content);
            }
            // vi2 is posted only to a view that has window focus.
            if (findFocus == null || !findFocus.hasWindowFocus()) {
                return;
            }
            findFocus.post(new vi2(findFocus, (byte) 0));
        }
    }

    @Override
    public void serviceReload() {
    }

    @Override
    public void serviceStop() {
        SiuVpnService siuVpnService = (SiuVpnService) this.target;
        o6 forceStopRunnable = new o6(siuVpnService, (byte) 16);
        // The 10 s force-stop is armed before queueing, so it still fires if the queue refuses the
        // action.
        siuVpnService.handler.postDelayed(forceStopRunnable, 10000L);
        StopServiceAction stopServiceAction = new StopServiceAction(siuVpnService, forceStopRunnable, null, (byte) 1);
        MultiTypeHolder actionQueue = SiuVpnService.actionQueue;
        RevokeAction revokeAction = new RevokeAction(siuVpnService, stopServiceAction, null, (byte) 3);
        Object p = ((ActionChannel) actionQueue.target).s(revokeAction);
        if (!(p instanceof ClosedResult)) {
            return;
        }
        pm.q("VPN action queue is closed");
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

    public MultiTypeHolder(b00 scope, s72 consumer) {
        this.kind = 21;
        this.target = c63.b(Integer.MAX_VALUE, 6, null);
        v01.w(scope, null, new oh0(this, consumer, null, (byte) 4), 3);
    }

    public MultiTypeHolder(f60 density) {
        this.kind = 26;
        float friction = jj2.a;
        eb0 spline = new eb0(0);
        spline.a = friction;
        float scale = density.b();
        float defaultValue = ah0.a;
        // Scale 2.0 gives 2 * 386.0878 * 160 * 0.84, about 103780.4.
        spline.b = scale * 386.0878F * 160.0F * 0.84F;
        this.target = spline;
    }

    /**
     * config is not kept; only adapter serves f.
     */
    public MultiTypeHolder(go0 config, jw2 adapter) {
        this.kind = 1;
        this.target = adapter;
    }

    public MultiTypeHolder(View view) {
        this.kind = 25;
        if (Build.VERSION.SDK_INT >= 30) {
            xi2 controller = new xi2(view, (byte) 24);
            controller.f = view;
            this.target = controller;
        } else {
            // Below API 30 the target is a kind-24 holder around the view.
            this.target = new MultiTypeHolder(view, (byte) 24);
        }
    }

    public MultiTypeHolder(Runnable runnable) {
        this.kind = 10;
        this.target = new CopyOnWriteArrayList<>();
        new HashMap<>();
    }

    public MultiTypeHolder(long[] values) {
        this.kind = 23;
        mf1 list;
        if (values != null) {
            // Copied, so later writes to the caller's array don't reach the list; null gives an
            // empty list of capacity 16.
            long[] copy = Arrays.copyOf(values, values.length);
            list = new mf1(copy.length);
            int size = list.b;
            if (size < 0) {
                pm.n("");
                throw null;
            }
            if (copy.length != 0) {
                int required = copy.length + size;
                long[] content = list.a;
                if (content.length < required) {
                    // Grows to max(required, 1.5 * length): length 4 with required 5 becomes 6.
                    content = Arrays.copyOf(content, Math.max(required, content.length * 3 / 2));
                    list.a = content;
                }
                int currentSize = list.b;
                if (size != currentSize) {
                    mh.i0(content, content, copy.length + size, size, currentSize);
                }
                mh.i0(copy, content, size, 0, copy.length);
                list.b += copy.length;
            }
        } else {
            list = new mf1(16);
        }
        this.target = list;
    }

    public MultiTypeHolder(pz2 threadFactory) {
        this.kind = 29;
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        TimeUnit unit = TimeUnit.SECONDS;
        // No core threads and a 60 s keep-alive. SynchronousQueue holds nothing, so each task goes
        // to an idle thread or a new one.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, unit, queue, threadFactory);
    }
}
