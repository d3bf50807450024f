/*
 * Dispatches one-argument callbacks by kind against a receiver whose type depends on the kind.
 * Kind 0 turns a Sender on or off. Turning it off launches a ClearTask for every value still
 * pending in its hash table and for the current value, then empties both. Kind 6 forwards a
 * Throwable to a CompletionListener, kind 10 launches a runner's block for an event position, and
 * kind 11 registers a callback. Every other kind handles a key event for a text field: printable
 * keys, including dead-key accents, become typed text, and other keys are mapped to editing
 * commands.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.pelvadex.android.MainActivity;
import com.pelvadex.android.R;
import com.pelvadex.android.vpn.SingBoxConnectionState;
import com.pelvadex.android.vpn.SingBoxRuntimeState;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

// The kinds of VpnStateHandler.java that wait for their screens.
public final class VpnStateHandler extends FunctionReferenceImpl implements Function1 {
    @Override // unnamed.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        byte kind = this.kind;
        // receiver is cast to a different type per kind, so a kind paired with the wrong receiver
        // throws ClassCastException.
        Object target = this.receiver;
        switch (kind) {
            // Enable or disable flag: on false, every pending value and the current value get a
            // ClearTask before the table is emptied.
            case 0: {
                boolean booleanValue = (Boolean) obj;
                Sender sender = (Sender) target;
                Table table = sender.pendingValues;
                if (booleanValue) {
                    // Turning on only calls onEnabled; pending values and currentValue stay as
                    // they are.
                    sender.onEnabled();
                } else {
                    if (sender.source != null) {
                        Object[] values = table.values;
                        long[] metadata = table.metadata;
                        // Words 0 through length - 2 are scanned; with fewer than two words
                        // lastGroup is negative and nothing is scanned.
                        int lastGroup = metadata.length - 2;
                        if (lastGroup >= 0) {
                            int group = 0;
                            while (true) {
                                long word = metadata[group];
                                // each metadata word covers eight slots; skip words whose slots are all empty
                                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                    // Every word but the last scans 8 slots; the last scans 7,
                                    // since ~0 >>> 31 is 1 (8 - 1 = 7).
                                    int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                    for (int slot = 0; slot < slotCount; slot++) {
                                        // A low byte below 128 marks an occupied slot; shifting by
                                        // 8 moves to the next slot's byte.
                                        if ((word & 0xffL) < 128L) {
                                            // A slot's index is group * 8 + slot, so word 2, slot
                                            // 3 reads values[19].
                                            Value value = (Value) values[(group << 3) + slot];
                                            // Tag 0 marks a ClearTask for a pending value; the
                                            // current value below uses tag 1.
                                            SharedUtils.launch(sender.getScope(), null, new ClearTask(sender, value, null, (byte) 0), 3);
                                        }
                                        // Only the low byte is tested each time, so the sign bits
                                        // this shift carries in never matter.
                                        word >>= 8;
                                    }
                                    // Only the last word is short, so a short scan ends the walk.
                                    if (slotCount != 8) {
                                        break;
                                    }
                                }
                                // The walk also ends here after a last word whose slots were all
                                // empty, since that word skips the short-scan break.
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                        // Each task is launched with the value captured here, so clearing the
                        // table and currentValue afterwards does not affect them.
                        Value value2 = sender.currentValue;
                        if (value2 != null) {
                            SharedUtils.launch(sender.getScope(), null, new ClearTask(sender, value2, null, (byte) 1), 3);
                        }
                    }
                    // The table is emptied and currentValue dropped even when source is null and
                    // no tasks were launched.
                    table.clear();
                    sender.currentValue = null;
                    // onDisabled runs last, after the table and currentValue are already cleared.
                    sender.onDisabled();
                }
                return unit;
            }
            case 6: {
                Throwable th = (Throwable) obj;
                ((CompletionListener) target).onComplete(th);
                return unit;
            }
            case 10: {
                long position = ((Event) obj).position;
                Owner owner = (Owner) target;
                // The runner is looked up under RunnerKey.KEY at each event instead of being kept.
                SuspendRunner suspendRunner = (SuspendRunner) Lookup.find(owner, RunnerKey.KEY);
                // Nothing is launched when no runner is registered for the owner.
                if (suspendRunner != null) {
                    RunnerArgs runnerArgs = new RunnerArgs(owner, position);
                    // The block gets the owner and position directly and again inside the
                    // RunnerArgs.
                    SharedUtils.launch(owner.getScope(), null, new SuspendBlock(owner, position, suspendRunner, runnerArgs, null), 3);
                }
                return unit;
            }
            case 11: {
                Function1 callback = (Function1) obj;
                ((Registry) target).callbacks.add(callback);
                return unit;
            }
            // Key handling: returns a Boolean telling whether the event was consumed, unlike the
            // other kinds, which return Unit.
            default: {
                // The key arrives wrapped; only its Android KeyEvent is read.
                KeyEvent keyEvent = ((KeyWrapper) obj).nativeEvent;
                InputHandler inputHandler = (InputHandler) target;
                Focus focus = inputHandler.focus;
                boolean editable = inputHandler.editable;
                boolean handled = false;
                Text text;
                // Only key-down events with printable characters become text; control characters
                // fall through to command mapping.
                if (keyEvent.getAction() == 0 && !Character.isISOControl(keyEvent.getUnicodeChar())) {
                    DeadKeyState deadKeyState = inputHandler.deadKeyState;
                    int unicodeChar = keyEvent.getUnicodeChar();
                    Integer codePoint;
                    // The high bit marks a dead (accent) key: it is stored and nothing is typed
                    // yet.
                    if ((0x80000000 & unicodeChar) != 0) {
                        // Masking off the high bit leaves the accent character itself, ready to
                        // combine with the next key.
                        deadKeyState.pendingDeadChar = unicodeChar & 0x7fffffff;
                        // With no code point, text stays null and the key goes on to command
                        // mapping instead of typing.
                        codePoint = null;
                    } else {
                        Integer pending = deadKeyState.pendingDeadChar;
                        if (pending != null) {
                            // The stored accent is used up by the next printable key, whether or
                            // not the two combine.
                            deadKeyState.pendingDeadChar = null;
                            // Combines the stored accent with this key, e.g. an acute accent
                            // followed by 'e' gives 'é'; 0 means no combination, so the plain
                            // character is typed.
                            int deadChar = KeyCharacterMap.getDeadChar(pending, unicodeChar);
                            Integer combined = deadChar;
                            if (deadChar == 0) {
                                combined = null;
                            }
                            codePoint = combined != null ? combined.intValue() : unicodeChar;
                        } else {
                            codePoint = unicodeChar;
                        }
                    }
                    if (codePoint != null) {
                        // appendCodePoint writes a code point above U+FFFF as two chars, so such
                        // text is two chars long.
                        text = new Text(new StringBuilder().appendCodePoint(codePoint.intValue()).toString(), 1);
                    } else {
                        text = null;
                    }
                } else {
                    text = null;
                }
                if (text != null) {
                    // Text on a non-editable field is left unhandled, so false is returned.
                    if (editable) {
                        inputHandler.dispatch(AppUtils.singletonListOf(text));
                        focus.composition = null;
                        handled = true;
                    }
                } else if (SharedUtils.keyEventType(keyEvent) == 2) {
                    // The mapping is consulted only when the key produced no text.
                    KeyCommand command = KeyMappings.DEFAULT.map(keyEvent);
                    // Editing commands need an editable field; other commands run regardless.
                    if (command != null && (!command.editing || editable)) {
                        Flag flag = new Flag();
                        flag.value = true;
                        Hook hook = new Hook(command, inputHandler, flag, (byte) 14);
                        TextValue textValue = inputHandler.textValue;
                        // The command works on this session, built from the current text value and
                        // a snapshot of the input; textValue itself changes only through the send
                        // below.
                        Session session = new Session(textValue, inputHandler.mapping, inputHandler.input.snapshot(), focus);
                        hook.run(session);
                        boolean sameSelection = SelectionHandle.sameRange(session.selection, textValue.selection);
                        Range range = session.text;
                        // A change is sent only when the selection or the text actually differs.
                        if (!sameSelection || !Intrinsics.areEqual(range, textValue.text)) {
                            inputHandler.onValueChange.send(TextValue.copy(textValue, range, session.selection, 4));
                        }
                        // changed is set for every command that ran, even one that left text and
                        // selection as they were.
                        inputHandler.inputState.changed = true;
                        // The result is whatever the hook left in the flag; it starts as true.
                        handled = flag.value;
                    }
                }
                return handled;
            }
        }
    }
}
