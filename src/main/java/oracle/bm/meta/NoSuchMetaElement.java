/*
 * Unchecked Error wrapping another throwable: it reuses that throwable's message, exposes it
 * through getWrappedThrowable, and prints its stack trace instead of its own.
 */
package oracle.bm.meta;

import java.io.PrintStream;
import java.io.PrintWriter;

public class NoSuchMetaElement extends Error {

	// wraps the original throwable; stack traces are printed from it

	private Throwable m_throwable;

	public NoSuchMetaElement(Throwable throwable) {
		super(throwable.getMessage());
		m_throwable = throwable;
	}

	public Throwable getWrappedThrowable() {
		return m_throwable;
	}

	public void printStackTrace() {
		m_throwable.printStackTrace();
	}

	public void printStackTrace(PrintStream s) {
		m_throwable.printStackTrace(s);
	}

	public void printStackTrace(PrintWriter s) {
		m_throwable.printStackTrace(s);
	}
}
