/*
 * Installs a process-wide uncaught-exception handler that records a crash event with a trimmed
 * cause chain, ends the current session as crashed, and then passes the exception to the default
 * handler that was set before it. install creates the single instance. The constructor captures
 * the previous default handler before replacing it. uncaughtException later delegates to that
 * handler or, when there was none, ends the process itself through killProcess.
 */
package com.melvotra.android;

import com.melvotra.android.util.Logger2;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static CrashHandler instance;

	public final Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler() {
		// Captured before the next line replaces it; read afterwards it would return this handler,
		// and delegation would call back into itself without end.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Double-checked locking: only the first call constructs an instance, so only the first call
	 * swaps the default handler; later calls do nothing.
	 */
	public static void install() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
	}

	/**
	 * Pauses one second, kills this process by its own pid, then calls System.exit with status 10.
	 */
	public final void killProcess() {
		try {
			Logger2.debug("sleep process 400ms");
			Thread.sleep(1000);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
		Logger2.debug("kill current process");
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	@Override
	public void uncaughtException(final Thread t, final Throwable throwable) {
		// The crash event is recorded only when AppInsightCore already exists; otherwise the
		// exception goes straight to delegation below.
		if (AppInsightCore.getInstance() != null) {
			AppInsightCore.withInstance(new AppInsightCore.InstanceListener() {
				@Override
				public void onInstanceReady(AppInsightCore appInsightCore) {
					try {
						StringBuilder ex = new StringBuilder();
						JSONObject props = new JSONObject();
						// The report starts at the direct cause when there is one, so
						// crashed_reason and the written stack both begin one level below the
						// thrown exception; the outer throwable's own frames appear only when it
						// has no cause.
						Throwable ther = throwable.getCause();
						if (ther == null) {
							ther = throwable;
						}

						Logger2.warnWithTag("melvotra", "exception cause:" + ther.toString());

						props.put(EventNames.CRASHED_REASON, ther.toString());
						// at most 50 stack frames are written across the whole cause chain
						int i = 0;
						while (ther != null) {
							ex.append("" + "Caused by: " + ther.toString() + "\n");
							StackTraceElement[] stack = ther.getStackTrace();
							for (int j = 0; j < stack.length; j++) {
								// Example: a cause with 30 frames whose own cause has 40 writes
								// all 30, then 20 of the 40 and a "... 20 more" line; any deeper
								// cause still gets its Caused by line, followed at once by a "...
								// N more" line when it has frames.
								if (i >= 50) {
									ex.append("\t... ").append(stack.length - j).append(" more\n");
									break;
								}
								i++;
								ex.append("\tat " + stack[j] + "\n");
							}
							ther = ther.getCause();
						}

						props.put(EventNames.CALL_STACK, ex.toString());
						props.put("$mark", appInsightCore.getSessionManager().getMark());

						Logger2.debug("track crash event:" + props.toString());
						// Order shown: the session manager is prepared, the crash event tracked,
						// the session event enqueued, and the session ended with the crash state.
						appInsightCore.getSessionManager().prepareForCrash();
						appInsightCore.trackEvent(EventNames.CRASHED, props);

						appInsightCore.enqueueSessionEvent();
						appInsightCore.getSessionManager().endSession(SessionEndState.END_SESSION_STATE_CRASH);
					} catch (Exception e) {
						Logger2.errorWithTag("melvotra", "uncaughtException: " +  e.getMessage());
					}
				}
			});
		}

		// With a previous handler, this waits one second and passes the same thread and throwable
		// on; without one, killProcess ends the process.
		if (defaultHandler != null) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			defaultHandler.uncaughtException(t , throwable);
		} else {
			killProcess();
		}
	}
}
