package torritro.display;

import torritro.xml.XMLDataLoader;

/** The "Sub-Cell Location" group names that mean each organelle. */
public class OrganelleType {

	/**
	 * Each array lists the group names that are all taken to mean the same organelle.
	 */
	public static final String[] CYTOPLASM_NAMES = { "Cytoplasm", "Cytosol" };

	public static final String[] ER_NAMES = { "ER", "Endoplasmic Reticulum" };

	public static final String[] MITO_NAMES = { "Mitochondrion", "Mitochondria" };

	public static final String[] GOLGI_NAMES = { "Golgi", "Golgi Apparatus" };

	public static final String[] NUCLEUS_NAMES = { "Nucleus" };

	public static final String[] MEMBRANE_NAMES = { "Membrane" };

	public static final String[] EXTRACELL_NAMES = { "Extracellular" };

	/** The group that the loader puts ungrouped nodes in. */
	public static final String[] UNDEF_NAMES = { XMLDataLoader.UNDEFINDED_GRP_CONST };
}
