// Stand-in for Kotlin's Function0 under another name the decompiled code gives it.
package unnamed;

public interface NoArgFunction extends Callback {
}
