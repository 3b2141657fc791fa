/*
 * Stand-in for the Medusa graph library's MedusaSettings, written from what this project calls.
 */
package medusa;

import java.awt.Color;
import java.util.Hashtable;

/** The names and colours of the interaction types, keyed by the Integer type. */
public class MedusaSettings {

	private Hashtable interactionTable;
	private Hashtable colorTable;

	public MedusaSettings(Hashtable interactionTable, Hashtable colorTable) {
		this.interactionTable = interactionTable;
		this.colorTable = colorTable;
	}

	public Hashtable getInteractionTable() {
		return interactionTable;
	}

	/** The colour of the type, or null when none is set. */
	public Color getColor(Integer type) {
		return (Color) colorTable.get(type);
	}
}
