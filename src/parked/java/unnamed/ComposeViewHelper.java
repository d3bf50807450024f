/*
 * Attaches composable content to a ComposeContainer by finding or creating a ServiceController as
 * its first child view, and a ServiceHost cached on that controller's view, then handing the
 * content to the host. The caller that first flips InitState.done also launches a coroutine
 * service and registers a SynchronizePlugin in GlobalRegistry. Later calls on the same container
 * reuse the controller and host, and only refresh the content, the coroutine context and the
 * frame-end scheduler.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.pelvadex.android.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class ComposeViewHelper {
    
    /**
     * Width and height of -2 are ViewGroup.LayoutParams.WRAP_CONTENT; this one instance is shared
     * by every controller view added below.
     */
    public static final ViewGroup.LayoutParams wrapContentParams;
    
    static {
        wrapContentParams = new ViewGroup.LayoutParams(-2, -2);
    }
    
    public static final ServiceHost setComposeContent(
            ComposeContainer view, 
            CompositionParent parent, 
            ComposableContent bindingAdapter
    ) {
        // Only the caller whose compare-and-set moves the flag from false to true runs the setup
        // below, even when calls run concurrently.
        boolean firstCall = InitState.done.compareAndSet(false, true);
        ServiceHost host = null;
        // One-time setup on the first call
        if(firstCall) {
            AbstractService service = ThrowableUtils.newService(1, 6, null);
            CoroutineLauncher.launch(CoroutineScopes.scopeFor((ExecutionContext)Globals.contextLazy.getValue()), null, new CoroutinesService(service, null, (byte) 14), 3);
            SynchronizePlugin plugin = new SynchronizePlugin(service, (byte) 13);
            // The entries field is reassigned while holding the lock, and the sync runs after the
            // lock is released.
            synchronized(GlobalRegistry.lock) {
                GlobalRegistry.entries = CollectionHelpers.plus(GlobalRegistry.entries, plugin);
            }
            GlobalRegistry.sync();
        }
        
        ServiceController controller;
        // Only the first child is checked; if it is not a ServiceController, a new controller is
        // added next to the existing children.
        if(view.getChildCount() > 0) {
            View child = view.getChildAt(0);
            if(child instanceof ServiceController) {
                controller = (ServiceController) child;
            }
            else {
                controller = null;
            }
        }
        else {
            view.removeAllViews();
            controller = null;
        }
        
        if(controller == null) {
            controller = new ServiceController(view.getContext(), parent.getCoroutineContext());
            view.addView(controller.getView(), ComposeViewHelper.wrapContentParams);
        }
        
        // The host is stored as a tag on the controller's view, so a repeated call on the same
        // container reuses its composition instead of building a new one.
        Object tag = controller.getView().getTag(R.id.wrapped_composition_tag);
        if(tag instanceof ServiceHost) {
            host = (ServiceHost) tag;
        }
        
        if(host == null) {
            RootNode root = controller.getRoot();
            NodeApplier applier = new NodeApplier(root);
            ChildComposition composition = new ChildComposition(parent, applier);
            host = new ServiceHost(controller, composition);
            controller.getView().setTag(R.id.wrapped_composition_tag, host);
        }
        
        host.setContent(bindingAdapter);
        // Reassigned only when the contexts differ, so a reused controller follows the parent's
        // current coroutine context.
        if(!Intrinsics.areEqual(controller.getCoroutineContext(), parent.getCoroutineContext())) {
            controller.setCoroutineContext(parent.getCoroutineContext());
        }
        
        // A new FrameEndScheduler bound to parent is installed on every call, including when the
        // controller is reused.
        controller.setFrameEndScheduler$ui(new FrameEndScheduler(parent));
        return host;
    }
}
