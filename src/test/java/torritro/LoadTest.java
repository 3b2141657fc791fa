/*
 * Checks that XMLDataLoader reads the example data file into a TorriTroGraph with the expected
 * nodes, groups, edges and settings. It also checks that the loader refuses a file that breaks the
 * schema or doesn't exist, by throwing XMLFileNotValidException with the parse or IO error as its
 * cause. Each broken input comes from exampleWith, so it differs from the known-good file by a
 * single edit. The last test builds a whole TorriTro to see what a missing confidence setting does
 * to the cutoff and the sub-edges.
 */
package torritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.Test;
import org.xml.sax.SAXParseException;

import torritro.graph.TorriTroGraph;
import torritro.xml.LegendItem;
import torritro.xml.XMLDataLoader;
import torritro.xml.XMLFileNotValidException;

import medusa.graph.Edge;

/** Opening a data file: validation, the graph and the settings. */
public class LoadTest {

	/**
	 * Resolved against the working directory, so the tests must run from the project root.
	 */
	static final String EXAMPLE = "examples/example.xml";

	/**
	 * Taken from the test classpath as a URL string, not a file path.
	 */
	static final String SCHEMA = LoadTest.class.getResource("/torritro.xsd").toString();

	/** Writes the example with one text replaced to a temporary file. */
	static String exampleWith(String from, String to) throws IOException {
		String text = new String(java.nio.file.Files.readAllBytes(new File(EXAMPLE).toPath()), "UTF-8");
		// Fails here if the text to replace is absent, so a case can't pass just because nothing
		// changed.
		assertTrue(text.contains(from));
		File file = File.createTempFile("torritro", ".xml");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		// String.replace changes every occurrence, not just the first.
		writer.write(text.replace(from, to));
		writer.close();
		return file.getPath();
	}

	@Test
	public void loadsTheExample() throws Exception {
		XMLDataLoader loader = new XMLDataLoader(SCHEMA, EXAMPLE, 800, 600);
		TorriTroGraph g = (TorriTroGraph) loader.loadParameters();

		assertEquals(13, g.getNodes().size());
		assertEquals(400.0, g.getNode("CDC28").getX(), 0.001);
		assertEquals(14, g.getNode("CDC28").getNodeSize());
		assertEquals(7, g.getNode("CDC28").getEdgeCount());

		HashMap locations = g.getGroup("Sub-Cell Location");
		assertEquals(4, ((ArrayList) locations.get("Nucleus")).size());
		assertFalse(locations.containsKey("Golgi"));
		// nodes without a location, and every node in "Confidence", are "Undefined"
		assertEquals(2, ((ArrayList) locations.get(XMLDataLoader.UNDEFINDED_GRP_CONST)).size());
		assertEquals(13, ((ArrayList) g.getGroup("Confidence").get(XMLDataLoader.UNDEFINDED_GRP_CONST)).size());

		assertEquals(16, g.getEdges().size());
		assertEquals(4, g.getSingleEdges().size());
		assertEquals(4, g.getUniqueEdges().size());
		Iterator iter = g.getEdges().iterator();
		while (iter.hasNext()) {
			Edge e = (Edge) iter.next();
			// Each edge of type 3, and only those, must be dashed, with a dash of 4 and a gap of
			// 2.
			assertEquals(e.getType() == 3, e.isDashed());
			if (e.isDashed()) {
				assertEquals(4, e.getDashLen());
				assertEquals(2, e.getDashSpaceLen());
			}
		}

		assertTrue(loader.isDistributeOnInit());
		assertFalse(loader.isShowMedusaStyle());
		assertEquals(0.2f, loader.getConfidenceCutoff(), 0.0001);
		assertEquals(0.1f, loader.getConnectionCutoff(), 0.0001);
		assertEquals(Boolean.FALSE, loader.getCheckedTable("type").get(new Integer(4)));
		assertEquals(Boolean.TRUE, loader.getCheckedTable("link").get(new Integer(1)));
		assertEquals("Coexpression", loader.getInteractionTable("spec").get(new Integer(3)));
		assertEquals("[Sub-Cell Location, Complex, Confidence]",
				java.util.Arrays.asList(loader.getNodeGroupArray()).toString());
		assertEquals(2, loader.getLegend().size());
		assertEquals(2, ((LegendItem) loader.getLegend().get(1)).getShape());
	}

	@Test
	public void refusesAFileThatBreaksTheSchema() throws Exception {
		String[][] breaks = {
				{ "<node name=\"SIC1\" x=\"0.35\"", "<node name=\"SIC1\"" }, // required attribute
				{ "color=\"0,0,255\"", "color=\"blue\"" }, // colour pattern
				{ "<sum ID=\"0\"/>", "<sum ID=\"0\"/><unknown/>" }, // unknown element
				{ "</data>", "" }, // not well-formed
		};
		for (int i = 0; i < breaks.length; i++) {
			try {
				new XMLDataLoader(SCHEMA, exampleWith(breaks[i][0], breaks[i][1]), 800, 600);
				// fail throws an AssertionError, which the catch below doesn't take, so a broken
				// file that loads fails the test and names the replacement.
				fail("accepted " + breaks[i][1]);
			} catch (XMLFileNotValidException e) {
				// Each break must come out as a parse or validation error, not as some other
				// failure.
				assertTrue(e.getCause() instanceof SAXParseException);
			}
		}
	}

	@Test
	public void refusesAMissingFile() throws Exception {
		try {
			new XMLDataLoader(SCHEMA, "no/such/file.xml", 800, 600);
			fail();
		} catch (XMLFileNotValidException e) {
			// A file that can't be read is reported through the same exception, with the
			// IOException as its cause.
			assertTrue(e.getCause() instanceof IOException);
		}
	}

	@Test
	public void withoutConfidenceSettingsThereIsNoCutoff() throws Exception {
		TorriTro t = new TorriTro(exampleWith(
				"<confidenceSettings confidenceCutoff=\"0.2\" connectionCutoff=\"0.1\"/>", ""));
		// Without the element the cutoff reads -1 and the panel holds no sub-edge list, whereas
		// the example's 0.2 gives 15 sub-edges.
		assertEquals(-1f, t.loader.getConfidenceCutoff(), 0);
		assertNull(t.panel.getSubEdges());
	}
}
