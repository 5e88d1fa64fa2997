/*
 * Static logging front end: each public method checks the traceAvailable switch and, when it is
 * on, forwards the message with a severity level to the native trace method. trace, info and debug
 * all log at the info level, error and exception at the error level, and warning at the warning
 * level. exception appends the throwable and its full printed stack trace to the description.
 */
package ZenvaRo;

/**
 * Convenience class for registering events into the UiPath log.
 * Provides static methods to register an event's type and arguments.
 */
public class UiPathTrace {

  
   /**
    * Starts as true, so logging is on until setTraceAvailable(false) is called.
    */
   private static boolean traceAvailable = true;
    
   private static final int LOG_VERBOSE =  -1;
   private static final int LOG_INFO =      0;
   private static final int LOG_WARNING =   1;
   private static final int LOG_ERROR =     2;
   private static final int LOG_FATAL =     3;

  public static void trace(String text) {
    if (UiPathTrace.traceEnabled()) {
      trace(text, UiPathTrace.LOG_INFO);
    }
  }

  public static void error(String text) {
    if (UiPathTrace.traceEnabled()) {                           
      trace(text, UiPathTrace.LOG_ERROR);
    }
  }

  public static void exception(String desc, Throwable e) {
    if (UiPathTrace.traceEnabled()) {
      java.io.StringWriter stw = new java.io.StringWriter();
      e.printStackTrace(new java.io.PrintWriter(stw));
      String stackTrace = stw.toString();
      trace(desc+"\n"+e+"\n"+stackTrace, UiPathTrace.LOG_ERROR);
    }
  }

  public static void warning(String text) {
    if (UiPathTrace.traceEnabled()) {
      trace(text, UiPathTrace.LOG_WARNING);
    }
  }

  public static void info(String text) {
    if (traceEnabled()) {
      trace(text, LOG_INFO);
    }
  }

  public static void debug(String text) {
    if (traceEnabled()) {
      trace(text, LOG_INFO);
    }
  }

  public static void setTraceAvailable(boolean traceAvailable)
  {
      UiPathTrace.traceAvailable = traceAvailable;
  }

  private static boolean traceEnabled(){

      return UiPathTrace.traceAvailable;

  }

    /**
     * Implemented natively; if no loaded library provides it, calling it throws
     * UnsatisfiedLinkError, and turning trace off means it is not called.
     */
    private static native void trace(String descr, int severity);

}
