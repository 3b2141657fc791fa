/*
 * Checks the EPS export and XML saving on the example file. The EPS tests set the panel size
 * themselves, because the bounding box is computed from that size whenever it is asked for. The
 * save test moves two nodes, collapses one of them with a third, writes the file, and reopens it
 * to confirm that the positions survive, including the position of the node hidden inside the
 * collapsed one.
 */
package torritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.junit.Test;

import torritro.export.picture.ExportToEPS;
import torritro.export.xml.TorriTroXMLWriter;

/** The EPS picture and saving as XML. */
public class ExportTest {

	static File tempFile(String suffix) throws Exception {
		File file = File.createTempFile("torritro", suffix);
		file.deleteOnExit();
		return file;
	}

	@Test
	public void exportsEpsWithHeaderAndBoundingBox() throws Exception {
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		// A panel that is never shown has no size of its own, so the export would otherwise see
		// zero width and height.
		t.panel.setSize(800, 600);
		File file = tempFile(".eps");
		new ExportToEPS(file, t.panel).export();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		assertEquals("%!PS-Adobe-3.0 EPSF-3.0", reader.readLine());
		assertEquals("%%BoundingBox: 50 250 560 750", reader.readLine());
		String line;
		boolean showpage = false;
		while ((line = reader.readLine()) != null) {
			assertFalse(line.contains("setpagedevice"));
			showpage |= line.contains("showpage");
		}
		reader.close();
		assertTrue(showpage);
	}

	@Test
	public void boundingBoxFollowsThePanelSize() throws Exception {
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		// No file is needed here, because getBB only reads the panel's current size; it is read
		// again after each resize.
		ExportToEPS export = new ExportToEPS(null, t.panel);
		t.panel.setSize(300, 300);
		assertEquals("[50.0, 500.0, 250.0, 750.0]", java.util.Arrays.toString(export.getBB()));
		t.panel.setSize(500, 1000);
		assertEquals("[50.0, 150.0, 400.0, 750.0]", java.util.Arrays.toString(export.getBB()));
	}

	@Test
	public void savedXmlReopensWithItsPositions() throws Exception {
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		t.graph.getNode("CDC28").setXY(100, 200);
		t.graph.getNode("SIC1").setXY(80, 60);
		CollapseTest.select(t, new String[] { "SIC1", "CLB2" });
		t.collapse();
		File file = tempFile(".xml");
		new TorriTroXMLWriter(t.loader.getDoc(), file, t.graph, 800, 600).writeXML();

		TorriTro reopened = new TorriTro(file.getPath());
		// The saved file must not ask for a layout on opening, or the constructor would replace
		// the positions checked below.
		assertFalse(reopened.loader.isDistributeOnInit());
		assertEquals(100.0, reopened.graph.getNode("CDC28").getX(), 0.0001);
		assertEquals(200.0, reopened.graph.getNode("CDC28").getY(), 0.0001);
		// hidden in the collapsed node, its position is saved too
		assertEquals(80.0, reopened.graph.getNode("SIC1").getX(), 0.0001);
		assertEquals(60.0, reopened.graph.getNode("SIC1").getY(), 0.0001);
		assertEquals("0,128,255", reopened.graph.getNode("SIC1").getColorEntry());
	}
}
