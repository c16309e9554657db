/*
 * Gathers XML parse problems and logical errors, printing each to standard error through
 * MessageFormat and clearing a success flag for anything other than a warning. As a SAX
 * ErrorHandler it routes parser callbacks through report. As an EntityResolver it answers any
 * request ending in bm.dtd with an empty stream, so validation needs no DTD file.
 */
package oracle.bm.meta;

import java.io.ByteArrayInputStream;
import java.text.MessageFormat;
import java.util.List;

import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

class Verifier implements ErrorHandler, EntityResolver {

	protected static final String DTD = "bm.dtd";

	private boolean m_noErrors = true;

	public boolean shouldVerify() {
		return false;
	}

	/**
	 * Ignores the models and only reports whether no error has been recorded so far.
	 */
	public boolean verify(List models) {
		return m_noErrors;
	}

	/**
	 * Any throwable counts as an error; MessageFormat prints it through its toString.
	 */
	public void report(Throwable t) {
		m_noErrors = false;
		report("{0}", t);
	}

	public void report(SAXParseException e, String type) {
		// only warnings keep the verification successful
		m_noErrors &= "Warning".equals(type);
		String message = e.getMessage();
		// matches needs the whole message to fit the pattern, so only a message made of XMI-, one
		// digit and a colon is printed bare. Every other message gets the system id, line, column
		// and type.
		if (!message.matches("XMI-\\d:")) {
			String format = "{0}<Line {1}, Column {2}>: ({3}) {4}\n";
			reportMessage(format, new String[] { e.getSystemId(), Integer
					.toString(e.getLineNumber()),
					Integer.toString(e.getColumnNumber()), type, message });
		} else {
			reportMessage("{0}", new Object[] { message });
		}
	}

	/**
	 * A logical error: marks verification as failed.
	 */
	public final void report(String message, Object o) {
		m_noErrors = false;
		reportMessage(message, new Object[]{o});
	}

	public final void report(String message, Object o1, Object o2) {
		m_noErrors = false;
		reportMessage(message, new Object[]{o1,o2});
	}

	public void reportMessage(String message, Object[] args) {
		// The message is used as a MessageFormat pattern, so single quotes and braces in it are
		// treated as syntax, not plain text.
		System.err.println(MessageFormat.format(message, args));
	}

	// ************************************************************************
	// Error handler to report errors and warnings
	// ************************************************************************

	public void error(SAXParseException exception) {
		report(exception, "Error");
	}

	public void fatalError(SAXParseException exception) {
		report(exception, "Fatal Error");
	}

	public void warning(SAXParseException exception) {
		report(exception, "Warning");
	}

	// ************************************************************************
	// EntityResolver
	// ************************************************************************

	public InputSource resolveEntity(String publicId, String systemId) {
		// Returning null lets the parser resolve other entities itself; for the DTD, the system id
		// is reset to the bare file name.
		if (systemId != null && systemId.endsWith(DTD)) {
			InputSource is = resolveBMDTD();
			is.setSystemId(DTD);
			return is;
		} else {
			return null;
		}
	}

	protected InputSource resolveBMDTD() {
		// By default we return an empty DTD file.
		return new InputSource(new ByteArrayInputStream(new byte[0]));
	}
}
