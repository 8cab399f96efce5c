/*
 * Static logging helper that forwards to android.util.Log. Every public v, d, i, w and e overload
 * funnels into one private log method. That method tags each line with the thread id, the caller's
 * simple class name and the line number, and prefixes the message with the caller's method name.
 * The level constant picks which Log call is made.
 */
package com.ixnonix.group.view;

import android.util.Log;

/**
 * 日志工具
 * 
 */
public final class L {
	
	/**
	 * The private constructor blocks instantiation; the class is used only through static calls.
	 */
	private L() { }
	
	/**
	 * The Throwable-only overloads pass a null format, so the message is just "method(): "
	 * followed by the stack trace.
	 */
	public static final void v(final Throwable ex) { log(Log.VERBOSE, ex, null); }
	public static final void v(final Object msgFormat, final Object... msgArgs) { log(Log.VERBOSE, null, msgFormat, msgArgs); }
	public static final void v(final Throwable ex, final Object msgFormat, final Object... msgArgs) { log(Log.VERBOSE, ex, msgFormat, msgArgs); }
	
	public static final void d(final Throwable ex) { log(Log.DEBUG, ex, null); }
	public static final void d(final Object msgFormat, final Object... msgArgs) { log(Log.DEBUG, null, msgFormat, msgArgs); }
	public static final void d(final Throwable ex, final Object msgFormat, final Object... msgArgs) { log(Log.DEBUG, ex, msgFormat, msgArgs); }
	
	public static final void i(final Throwable ex) { log(Log.INFO, ex, null); }
	public static final void i(final Object msgFormat, final Object... msgArgs) { log(Log.INFO, null, msgFormat, msgArgs); }
	public static final void i(final Throwable ex, final Object msgFormat, final Object... msgArgs) { log(Log.INFO, ex, msgFormat, msgArgs); }
	
	public static final void w(final Throwable ex) { log(Log.WARN, ex, null); }
	public static final void w(final Object msgFormat, final Object... msgArgs) { log(Log.WARN, null, msgFormat, msgArgs); }
	public static final void w(final Throwable ex, final Object msgFormat, final Object... msgArgs) { log(Log.WARN, ex, msgFormat, msgArgs); }
	
	public static final void e(final Throwable ex) { log(Log.ERROR, ex, null); }
	public static final void e(final Object msgFormat, final Object... msgArgs) { log(Log.ERROR, null, msgFormat, msgArgs); }
	public static final void e(final Throwable ex, final Object msgFormat, final Object... msgArgs) { log(Log.ERROR, ex, msgFormat, msgArgs); }
	
	private static final void log(final int pType, final Throwable pThrowable, final Object pMsgFormat, final Object... pMsgArgs) {
		
		// Index 4 skips the stack-walk frames, this method and the public overload, landing on the
		// caller of L. Calling log at a different call depth would tag the wrong frame.
		final StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
		
		final String simpleClassName = ste.getClassName();
		// For example, "a.b.Foo" becomes "Foo"; with no dot, lastIndexOf returns -1 and +1 keeps
		// the whole name.
		final String className = simpleClassName.substring(simpleClassName.lastIndexOf(".")+1);

		final int lineNumber = ste.getLineNumber();
		final String location = "[" + Thread.currentThread().getId() + "]" + className + "<" + lineNumber + ">";
		
		final String methodName = ste.getMethodName();
		
		StringBuilder sb = new StringBuilder();
		sb.append(methodName).append("(): ");
		if (pMsgFormat != null) {
			try {
				// Varargs with no arguments arrive as an empty array rather than null, so
				// String.format is normally used and the format must be a String. A cast or format
				// error is caught, and the raw format is appended after an error label.
				sb.append(pMsgArgs == null ? pMsgFormat.toString() : String.format((String) pMsgFormat, pMsgArgs));
			} catch (Exception e) {
				sb.append("日志格式化异常：").append(pMsgFormat.toString());
				e.printStackTrace();
			}
		}

		switch (pType) {
		case Log.VERBOSE:
			if(pThrowable != null)
				android.util.Log.v(location, sb.toString(), pThrowable);
			else
				android.util.Log.v(location, sb.toString());
			break;
		case Log.DEBUG:
			if(pThrowable != null)
				android.util.Log.d(location, sb.toString(), pThrowable);
			else
				android.util.Log.d(location, sb.toString());
			break;
		case Log.INFO:
			if(pThrowable != null)
				android.util.Log.i(location, sb.toString(), pThrowable);
			else
				android.util.Log.i(location, sb.toString());
			break;
		case Log.WARN:
			if(pThrowable != null)
				android.util.Log.w(location, sb.toString(), pThrowable);
			else
				android.util.Log.w(location, sb.toString());
			break;
		case Log.ERROR:
			if(pThrowable != null)
				android.util.Log.e(location, sb.toString(), pThrowable);
			else
				android.util.Log.e(location, sb.toString());
			break;
		// Any other level value is dropped without output.
		default:
			
		}
			
	}

}
