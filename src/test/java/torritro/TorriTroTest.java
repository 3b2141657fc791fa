/*
 * Opens the example in this JVM to check what the panel and its side panels show. Then runs
 * TorriTro in a separate headless JVM to check that an invalid value, or no argument at all, ends
 * the process with status 1 and a message on stderr.
 */
package torritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

import javax.swing.JLabel;

import org.junit.Test;

/** The start: opening the example, and refusing what can't be opened. */
public class TorriTroTest {

	@Test
	public void opensTheExample() throws Exception {
		TorriTro t = new TorriTro(LoadTest.EXAMPLE);
		assertTrue(t.panel.getGraph() == t.graph);
		assertNotNull(t.panel.getGroupDisplay()); // distributeOnInit
		assertFalse(t.panel.prettyEdge);
		// the cutoff 0.2 leaves out the one edge of confidence 0.15
		assertEquals(15, t.panel.getSubEdges().size());
		assertEquals(4, PanelsTest.find(t, torritro.display.EdgePanel.class).size());
		ArrayList labels = PanelsTest.find(t, JLabel.class);
		boolean legend = false;
		// Passes only if some label has both the legend text and an icon.
		for (int i = 0; i < labels.size(); i++)
			legend |= "Kinase complex".equals(((JLabel) labels.get(i)).getText())
					&& ((JLabel) labels.get(i)).getIcon() != null;
		assertTrue(legend);
	}

	/** Runs the start in its own process; returns its exit status and stderr. */
	static String[] start(String[] args) throws Exception {
		ArrayList command = new ArrayList();
		// Same Java installation and classpath as the test, so the child process finds TorriTro
		// and the schema.
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-Djava.awt.headless=true");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(TorriTro.class.getName());
		for (int i = 0; i < args.length; i++)
			command.add(args[i]);
		Process process = new ProcessBuilder(command).start();
		// \A matches only at the start, so next() returns all of stderr, and an empty stream gives
		// "". Reading to the end before waitFor lets the child finish writing.
		Scanner err = new Scanner(process.getErrorStream()).useDelimiter("\\A");
		String stderr = err.hasNext() ? err.next() : "";
		return new String[] { Integer.toString(process.waitFor()), stderr };
	}

	@Test
	public void refusesABadFileOrNoFile() throws Exception {
		String[] result = start(new String[] { LoadTest.exampleWith("iType=\"1\"", "iType=\"one\"") });
		assertEquals("1", result[0]);
		// The schema rejects "one" as an integer; the whole stderr is the failure message.
		assertTrue(result[1], result[1].contains("'one' is not a valid value for 'integer'"));

		result = start(new String[0]);
		assertEquals("1", result[0]);
		assertTrue(result[1].startsWith("usage:"));
	}
}
