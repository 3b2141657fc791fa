package torritro.export.picture;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import medusa.display.BasicGraphPanel;

/** Writes the picture of a panel to a file; subclasses give the format. */
public abstract class PictureExporter {

	private File file;
	private BasicGraphPanel panel;

	public PictureExporter(File file, BasicGraphPanel panel) {
		this.file = file;
		this.panel = panel;
	}

	public File getFile() {
		return file;
	}

	public BasicGraphPanel getPanel() {
		return panel;
	}

	/** Writes the file and returns the stream it was written to. */
	protected abstract OutputStream doExport() throws IOException;

	/** Runs the export. */
	public void export() throws IOException {
		// The returned stream is not used here, so doExport has to finish writing before it
		// returns.
		doExport();
	}
}
