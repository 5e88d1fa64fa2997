/*
 * Runs a task on the event dispatch thread that belongs to the AWT application context of an
 * accessible object's UI, and blocks until the task finishes. The public invokeAndWait first looks
 * for a Component among the accessible parents, then asks the bridge's component utilities, turns
 * that component into an AppContext through SunToolkit, and falls back to the current thread's
 * context when none is found. The private overload either runs the task at once when already on a
 * dispatch thread, or posts an InvocationEvent to that context's EventQueue and waits on a lock
 * for it to complete. Runtime exceptions and errors thrown by the task are rethrown to the caller.
 */
package ZenvaRo.Utils;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.CustomAccessible.CustomAccessible;
import ZenvaRo.UiPathBridgeImpl;
import ZenvaRo.UiPathTrace;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.lang.reflect.InvocationTargetException;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import sun.awt.AppContext;
import sun.awt.SunToolkit;

public class InvocationUtils {
    protected static AppContext getDefaultAppContext()
    {
        UiPathTrace.warning("getDefaultAppContext returning the current ThreadGroup's EDT, this may be unsafe for Applets and Oracle Forms in desktop mode");
        // Returns the context of the calling thread's thread group, which is not necessarily the
        // one that owns the target UI.
        return AppContext.getAppContext();
    }

    protected static Component getFirstComponentInParents(AccessibleContext acc)
    {
        // Walks upward starting at acc's parent, not acc itself, and stops at the first parent
        // that is a Component or a CustomAccessible whose source is a Component. A parent that
        // reports itself as its own parent ends the walk, so such a node cannot loop forever. Any
        // exception is logged, and the component found so far, or null, is returned.
        Component appContextComponent = null;
        try {
            Accessible parentAccessible = acc.getAccessibleParent();
            Accessible nextparentAccessible;

            while (parentAccessible != null && appContextComponent == null)
            {
              if(parentAccessible instanceof Component)
              {
                  appContextComponent = (Component)parentAccessible;
              }
              else
              {
                  if(parentAccessible instanceof CustomAccessible) {
                      Object s = ((CustomAccessible) parentAccessible).getSource();
                      if (s instanceof Component) {
                          appContextComponent = (Component) s;
                      }
                  }
              }

              nextparentAccessible = parentAccessible.getAccessibleContext().getAccessibleParent();

              if(nextparentAccessible == parentAccessible)
                  parentAccessible = null;
              else
                  parentAccessible = nextparentAccessible;
            }
        }
        catch(Exception ex)
        {
            UiPathTrace.exception("invokeAndWait getFirstComponentInParents exception ", ex);
        }

        return appContextComponent;
    }

    public static void invokeAndWait(Runnable doRun, AccessibleContext acc)
    {
        if(acc != null)
        {
            Component component = getFirstComponentInParents(acc);
            // When no parent is a Component, the bridge's own mapping from the context is tried
            // before giving up.
            if(component == null)
            {
                component = getAccessibleComponentUtils().getComponentFromAccessibleContext(acc);
                if (component == null)
                {
                    UiPathTrace.warning("invokeAndWait failed to get component from AccesibleContext; Cells, List items etc. may not be an AWT Component but some internal representation;"
                        + "acc = " + acc.getClass());
                }
            }

            //if there was at least one component in parent, use it to get the appContext
            AppContext appContext = SunToolkit.targetToAppContext(component);
            // With no context found for the component, the current thread's context is used
            // instead, which may post to a different queue than the UI's.
            if(appContext == null)
            {
                UiPathTrace.warning("invokeAndWait using the default App Context, this can be different from the UI app context;"
                    + "acc = " + acc.getClass());
                appContext = getDefaultAppContext();
            }

            invokeAndWait(doRun, appContext);
        }
        else
        {
            UiPathTrace.warning("invokeAndWait wihout accessibleContext information");
            // Without accessibility information, only the calling thread's context is available.
            invokeAndWait(doRun, getDefaultAppContext());
        }
    }

    private static void invokeAndWait(Runnable doRun, AppContext appContext) throws RuntimeException, Error
    {
        // A null context has no queue to post to, so it is logged and rejected with
        // IllegalArgumentException.
        if(appContext == null)
        {
            UiPathTrace.error("invokeAndWait appContext is null");
            throw new IllegalArgumentException("appContext is null");
        }

        try
        {
            // On a dispatch thread the task runs inline, because posting and waiting here would
            // block the very thread that has to dispatch the event, so the call would never
            // return.
            if (isDispatchThread())
            {
                doRun.run();
            }
            else {
                // The queue stored in the context under EVENT_QUEUE_KEY is used, rather than the
                // default toolkit queue, so the task runs on that context's dispatch thread.
                final EventQueue eventQueue = (EventQueue) appContext.get(sun.awt.AppContext.EVENT_QUEUE_KEY);

                final Object lock = new Object();
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                InvocationEvent event = new InvocationEvent(toolkit, doRun, lock, true);

                // The event notifies the lock after running and must take the lock to do so.
                // Posting while holding it means the notification cannot happen before wait
                // releases the lock, so the wake-up is never missed.
                synchronized (lock) {
                    eventQueue.postEvent(event);
                    lock.wait();
                }

                // InvocationEvent was built with catchThrowables true, so an exception or error
                // from doRun is stored here instead of reaching the dispatch thread.
                Throwable exception = event.getThrowable();
                if (exception != null) {
                    throw new InvocationTargetException(exception);
                }
            }
        }
        catch (InvocationTargetException e)
        {
            UiPathTrace.exception("invokeAndWait", e);
            // The task's own RuntimeException or Error is rethrown unchanged, so callers see the
            // original failure type.
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
        }
        catch (InterruptedException e)
        {
            UiPathTrace.exception("invokeAndWait", e);
            // An interrupted wait is turned into an unchecked RuntimeException carrying only the
            // message text of the interruption.
            throw new RuntimeException(e.toString());
        }
        catch (Error err)
        {
            UiPathTrace.error("invokeAndWait err " + err);
        }
    }

    public static boolean isDispatchThread() {
        // Any Throwable from the check is reported as not being on the dispatch thread, which
        // sends the caller down the post-and-wait path.
        try {
            return EventQueue.isDispatchThread();
        }
        catch (Throwable e) {
            return false;
        }
    }

    private static AccessibleComponentUtils getAccessibleComponentUtils() {
        return UiPathBridgeImpl.theAccessBridge.getAccComponentUtils();
    }
}
