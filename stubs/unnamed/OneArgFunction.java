// Stand-in for Kotlin's Function1 under another name the decompiled code gives it.
package unnamed;

public interface OneArgFunction extends ActionCallback {
}
