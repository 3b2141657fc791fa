package torritro.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/** Lets warnings pass and throws on errors, so a file that breaks the schema is refused. */
public class XMLErrorHandler implements ErrorHandler {

	public void warning(SAXParseException e) {
		// warnings do not refuse the file
	}

	public void error(SAXParseException e) throws SAXException {
		// Rethrowing stops the parse at the first schema error. SAX would otherwise treat the
		// error as recoverable and carry on.
		throw e;
	}

	public void fatalError(SAXParseException e) throws SAXException {
		throw e;
	}
}
