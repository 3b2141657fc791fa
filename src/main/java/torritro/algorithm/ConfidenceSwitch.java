package torritro.algorithm;

/** Names the confidence group type. */
public class ConfidenceSwitch {

	/** The group type "Confidence" that XMLDataLoader adds to the node groups. */
	public static String getConfidenceType() {
		// Every comparison with the confidence group type uses this one string.
		return "Confidence";
	}
}
