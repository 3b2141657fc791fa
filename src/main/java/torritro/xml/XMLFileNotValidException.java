package torritro.xml;

/** Thrown when a data file can't be read or breaks the schema; the cause tells why. */
public class XMLFileNotValidException extends Exception {

	public XMLFileNotValidException(Exception cause) {
		// The cause's text becomes this exception's message, and main prints the cause's own
		// message.
		super(cause);
	}
}
