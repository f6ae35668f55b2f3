/*
 * Formats one message from varargs parts and prints it through android.util.Log at the chosen
 * priority, with the tag fixed at construction. Each level has a throwable-first overload and a
 * plain one. All of them go through write, which concatenates the parts' string forms and appends
 * a newline and the stack trace when a throwable is present.
 */
package cz.talriria.android.aponialib;

/**
 * Writes messages under one tag to android.util.Log. The message parts are joined as they are,
 * and a throwable given first, or with e(String, Exception), adds its stack trace.
 */
public class Log
{
    private final String mTag;

    /** The two flags are taken as callers pass them; every level is written. */
    public Log(String tag, boolean enabled, boolean debug) {
        mTag = tag;
    }

    public void d(Throwable t, Object... parts) { write(android.util.Log.DEBUG, t, parts); }
    public void d(Object... parts) { write(android.util.Log.DEBUG, null, parts); }
    public void i(Throwable t, Object... parts) { write(android.util.Log.INFO, t, parts); }
    public void i(Object... parts) { write(android.util.Log.INFO, null, parts); }
    public void w(Throwable t, Object... parts) { write(android.util.Log.WARN, t, parts); }
    public void w(Object... parts) { write(android.util.Log.WARN, null, parts); }
    public void e(Throwable t, Object... parts) { write(android.util.Log.ERROR, t, parts); }
    public void e(Object... parts) { write(android.util.Log.ERROR, null, parts); }
    /**
     * A call such as e("failed", ex) binds here, not to e(Object...), so ex's stack trace is
     * written instead of only its toString.
     */
    public void e(String message, Exception e) { write(android.util.Log.ERROR, e, message); }

    private void write(int priority, Throwable t, Object... parts) {
        final StringBuilder message = new StringBuilder();
        // No separators are added, so d("x=", 3) gives "x=3", and a null part appends "null".
        for (Object part : parts)
            message.append(part);
        if (t != null)
            message.append('\n').append(android.util.Log.getStackTraceString(t));
        android.util.Log.println(priority, mTag, message.toString());
    }
}
