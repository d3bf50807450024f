/*
 * Runs one of three bodies chosen by variant, each checking the passed-in result with
 * throwOnFailure first. Variant 0 resets a view model's state and hands a non-zero generation to a
 * callback. Variant 1 encodes a list as JSON and stores it under "cached_products", but only while
 * the session's generation still matches. Variant 2 processes one Bundle message from a connection
 * manager: a "hello" completes the handshake, a "reply" completes a pending request, and "state"
 * messages are reassembled from numbered chunks and parsed. In variants 1 and 2, generation is a
 * staleness token compared against the owner's current value.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.pelvadex.android.vpn.SingBoxRuntimeState;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;

/**
 * Bodies chosen by variant, each run where its caller hands it on. The types of first and second
 * depend on it: 0 is HomeViewModel/Function1, 1 is
 * ProductCache/List, 2 is VpnConnectionManager/Bundle.
 */
public final class SingBoxStateHandler {
    /**
     * Snapshot taken when the handler was created; in variant 0, zero means there is nothing to
     * report.
     */
    public final long generation;
    public final Object first;
    public final Object second;
    public final byte variant;

    public SingBoxStateHandler(long generation, Object first, Object second, Continuation continuation, byte variant) {
        this.variant = variant;
        this.generation = generation;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes variant to 1, so first and second must be a ProductCache and a List.
     */
    public SingBoxStateHandler(ProductCache productCache, List list, long generation, Continuation continuation) {
        this.variant = (byte) 1;
        this.first = productCache;
        this.second = list;
        this.generation = generation;
    }

    public final Object invokeSuspend(Object obj) {
        byte b = this.variant;
        long generation = this.generation;
        switch (b) {
            case 0:
                // Rethrows if obj carries a failure result, so none of the bodies runs after a
                // failed step.
                ResultKt.throwOnFailure(obj);
                if (generation != 0L) {
                    ((HomeViewModel) this.first).state.reset();
                    ((Function1) this.second).invoke(new Long(generation));
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(obj);
                AppPreferences appPreferences = ((ProductCache) this.first).getSession();
                List list2 = (List) this.second;
                // Encoding happens before taking the lock, so the lock covers only the generation
                // check and the write.
                String json = appPreferences.jsonCodec.toJson(list2);
                // Only persist when the account has not changed since the request started
                synchronized (appPreferences.lock) {
                    // A generation mismatch or a pending cleanup aborts the coroutine with
                    // CancellationException, so a list fetched for one account is never written
                    // after a switch.
                    if (generation != appPreferences.generation || appPreferences.isCleanupPending()) {
                        throw new CancellationException("Account changed");
                    }
                    SharedPreferences.Editor editor = appPreferences.prefs.edit();
                    editor.putString("cached_products", json);
                    editor.apply();
                }
                return Unit.INSTANCE;
            default:
                Unit unit = Unit.INSTANCE;
                ResultKt.throwOnFailure(obj);
                VpnConnectionManager vpnConnectionManager = (VpnConnectionManager) this.first;
                // Messages from an older generation are ignored entirely, but the body still
                // returns Unit normally.
                if (generation == vpnConnectionManager.generation) {
                    Bundle bundle = (Bundle) this.second;
                    Gson gson = vpnConnectionManager.lock;
                    ConnectionState appCategoryView = vpnConnectionManager.state;
                    String kind = bundle.getString("kind");
                    String sessionValue = bundle.getString("session");
                    String session = sessionValue == null ? "" : sessionValue;
                    // Only the first hello before the handshake completes takes effect. It records
                    // the session and pid (default -1), sets both sequences to -1 so any sequence
                    // from 0 qualifies, and clears the chunk buffer and stamp.
                    if (Intrinsics.areEqual(kind, "hello")) {
                        if (!vpnConnectionManager.handshake.isCompleted()) {
                            vpnConnectionManager.statusText = session;
                            vpnConnectionManager.statusCode = bundle.getInt("pid", -1);
                            appCategoryView.session = vpnConnectionManager.statusText;
                            appCategoryView.completedSequence = -1L;
                            appCategoryView.pendingSequence = -1L;
                            appCategoryView.chunks = new String[0];
                            vpnConnectionManager.stamp = 0L;
                            vpnConnectionManager.handshake.complete(unit);
                        }
                    } else if (session.equals(vpnConnectionManager.statusText) && vpnConnectionManager.handshake.isCompleted()) {
                        long request = bundle.getLong("request");
                        if (Intrinsics.areEqual(kind, "reply")) {
                            // Removing the entry means a duplicate or unknown request id finds
                            // nothing and is dropped.
                            CompletableDeferred reply = vpnConnectionManager.pendingRequests.remove(Long.valueOf(request));
                            if (reply != null) {
                                // requireNonNull makes a missing or null state throw
                                // NullPointerException instead of completing the reply.
                                SingBoxRuntimeState state = (SingBoxRuntimeState) gson.fromJson(bundle.getString("state"), SingBoxRuntimeState.class);
                                reply.complete(new ReplyResult(request, bundle.getString("error"), bundle.getBoolean("fallback"), bundle.getBoolean("rejected"), Objects.requireNonNull(state)));
                            }
                        } else if (Intrinsics.areEqual(kind, "state") && request >= vpnConnectionManager.stamp) {
                            String currentSession = vpnConnectionManager.statusText;
                            long sequence = bundle.getLong("sequence");
                            int index = bundle.getInt("index");
                            int count = bundle.getInt("count");
                            String chunk = bundle.getString("chunk");
                            if (chunk == null) {
                                chunk = "";
                            }
                            String joined = null;
                            // A chunk is kept only if it belongs to the reassembly's session, its
                            // sequence is newer than the last completed one and not older than the
                            // pending one, count is 1 to 256, index is within count and the chunk
                            // has at most 24000 characters; anything else is silently dropped.
                            if (currentSession.equals((String) appCategoryView.session) && sequence > appCategoryView.completedSequence && sequence >= appCategoryView.pendingSequence && 1 <= count && count < 257 && index >= 0 && index < count && chunk.length() <= 24000) {
                                // A newer sequence abandons a partial one; for example, if
                                // sequence 5 has 2 of 3 chunks and a chunk of 6 arrives, the
                                // buffer restarts with 6's count.
                                if (sequence > appCategoryView.pendingSequence) {
                                    appCategoryView.pendingSequence = sequence;
                                    appCategoryView.chunks = new String[count];
                                }
                                String[] chunks = (String[]) appCategoryView.chunks;
                                // A chunk whose count differs from the buffer started for its
                                // sequence is ignored, as is any chunk arriving after the buffer
                                // was reset to length 0.
                                if (chunks.length == count) {
                                    chunks[index] = chunk;
                                    int length = chunks.length;
                                    int position = 0;
                                    // Join the chunks only once every slot has been received
                                    while (true) {
                                        // Reached only when no slot is null; with count 3 and
                                        // indices 0 and 2 received, the loop stops at position 1
                                        // and waits.
                                        if (position >= length) {
                                            appCategoryView.completedSequence = sequence;
                                            // Chunks are joined in index order whatever order they
                                            // arrived in. Setting completedSequence makes any late
                                            // chunk of this sequence fail the sequence check.
                                            joined = String.join("", (String[]) appCategoryView.chunks);
                                            appCategoryView.chunks = new String[0];
                                            break;
                                        }
                                        if (chunks[position] == null) {
                                            break;
                                        }
                                        position++;
                                    }
                                }
                            }
                            if (joined != null) {
                                vpnConnectionManager.serializer.invoke(gson.fromJson(joined, SingBoxRuntimeState.class));
                            }
                        }
                    }
                }
                return unit;
        }
    }
}
