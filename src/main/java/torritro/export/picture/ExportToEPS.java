package torritro.export.picture;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;

import medusa.display.BasicGraphPanel;

/**
 * Exports the graph to EPS format
 * 
 */
public class ExportToEPS extends PictureExporter implements Printable{

    /**
     * translation of the imageable area
     */
    private double transX, transY;

    /**
     * scales to fit the image to the printer papersize
     */
    private double scale = 1.0;

    public ExportToEPS(File file, BasicGraphPanel panel){
        super(file, panel);
    }

    protected OutputStream doExport() throws IOException{
        return exportEPS();
    }

    /**
     * Only page 0 exists. The scale is the smaller axis ratio capped at 1, so the aspect ratio is
     * kept and the graph is never enlarged. Example: imageable 468x648 with a 936x648 panel gives
     * 0.5.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException{
        // Scale and translate to center on printer paper
        transX = pageFormat.getImageableX();
        transY = pageFormat.getImageableY();
        double scaleX = pageFormat.getImageableWidth() / getPanel().getWidth();
        double scaleY = pageFormat.getImageableHeight() / getPanel().getHeight();

        if (pageIndex == 0){ // Page # (start at zero)
            Graphics2D g2 = (Graphics2D) graphics;

            // Keep the ratio of the image the same
            scale = scaleX;
            if (scaleY < scaleX)
                scale = scaleY;
            if (scale > 1)
                scale = 1;
            g2.translate(transX, transY);
            g2.scale(scale, scale);

            // Just print the whole thing
            if((getPanel().getGraph() != null)){
                // Without a graph the page is still reported as existing, but it is blank.
                getPanel().paintNet(g2);
            }

            /* tell the caller that this page exists */
            return Printable.PAGE_EXISTS;
        }else{
            return Printable.NO_SUCH_PAGE;
        }
    }

    /**
     * calculates the BoundingBox for the eps output
     * 
     * @return minX, minY, maxX and maxY of the bounding box
     */
    public double[] getBB(){
        double[] bBox;

        // These are fixed default values in PostScript points. They are adjusted only by the panel
        // size thresholds below.
        double minX = 50, minY = 250, maxX = 560, maxY = 750;

        // modify boundignbox measures in proportion to the current screen view
        // dsc requires integer values

        // set minY
        if(getPanel().getHeight() < 400){
            // A panel shorter than 400 doubles minY to 500; one taller than 900 lowers it to 150.
            minY = minY + minY;
        }else if(getPanel().getHeight() > 900){
            minY = minY - 100;
        }

        // set maxX (minX ist set to default)
        if(getPanel().getWidth() < 400){
            // Panels narrower than 400 get maxX 250, and those from 400 to 549 get 400.
            maxX = 250;
        }else if(getPanel().getWidth() < 550){
            maxX = 400;
        }

        // maxY stays at its default

        // bring all together
        bBox = new double[]{minX, minY, maxX, maxY};

        return bBox;
    }

    /**
     * exports the current picture into the eps format.
     * because the postcript file we get from java does not have any bounding
     * box - what is a requirement for the eps format - we modify the
     * postscript file to meet the requirements, that is we add the bounding
     * box and the epsf metadata
     *
     * @throws IOException
     */
    public OutputStream exportEPS() throws IOException{
        String tempData = "";

        // exportPS returns "" on failure, which fails the export before the file is written.
        tempData = exportPS();
        if(tempData.length() == 0)
            throw new IOException("Cannot print file"); //$NON-NLS-1$

        BufferedReader reader = null;
        BufferedWriter writer = null;

        OutputStream output = null;
        if(getFile() != null)
            output = new FileOutputStream(getFile());

        try{
            // create a BufferedReader to read Strings
            reader = new BufferedReader(new StringReader(tempData));
            writer = new BufferedWriter(new OutputStreamWriter(output));

            // create temporary data entries for writing an eps, as opposed to a ps file
            // first line
            String firstLine = "%!PS-Adobe-3.0 EPSF-3.0";

            // second line: bounding box
            double[] bb = getBB();
            // DSC needs integers, so the bounds are truncated by the int cast.
            String secondLine = new StringBuffer("%%BoundingBox: ").append((int)bb[0]).append(" ").append((int)bb[1]).append(" ").append((int)bb[2]).append(" ").append((int)bb[3]).toString();

            String thirdLine = "%%Creator: TorriTro with Version 1.0";

            // fourth line
            String fourthLine = "%%Title: functional coupling";

            // fifth line date
            Calendar rightNow = Calendar.getInstance();            
            // Calendar.MONTH counts from 0, hence the +1.
            String fifthLine = new StringBuffer("%%CreationDate: ").append(rightNow.get(Calendar.DAY_OF_MONTH)).append("/").append(rightNow.get(Calendar.MONTH) + 1).append("/").append(rightNow.get(Calendar.YEAR)).toString();

            // metadata stuff ends here

            // additional programming language addons.. remove all these, since we are embedding
            String setpagedevice = "setpagedevice";

            // iterate through ps content and manipulate
            String line = "";
            boolean isFirstLine = true;
            while((line = reader.readLine()) != null){

                // check first lines
                if(isFirstLine){
                    // first lines
                    writer.write(firstLine, 0, firstLine.length());
                    writer.newLine();

                    // add the eps header comments
                    writer.write(secondLine, 0, secondLine.length());
                    writer.newLine();
                    writer.write(thirdLine, 0, thirdLine.length());
                    writer.newLine();
                    writer.write(fourthLine, 0, fourthLine.length());
                    writer.newLine();
                    writer.write(fifthLine, 0, fifthLine.length());
                    writer.newLine();

                    isFirstLine = false;

                // check remaining lines
                }else{
                    // check if setpagedevice statement is included -> remove it
                    if(line.indexOf(setpagedevice) != -1){
                        // "setpagedevice" has no regex metacharacters, so replaceAll removes it
                        // literally. The rest of the line is kept.
                        line = line.replaceAll(setpagedevice, "");
                    }

                    // write line
                    writer.write(line, 0, line.length());
                    writer.newLine();
                }
            }

            // The finally block closes the writer, which also closes output, so callers receive an
            // already closed stream.
            return output;

        }finally{
            if(reader != null){
                reader.close();
            }
            if(writer != null){
                writer.close();
            }
        }
    }

    /**
     * prints the panel into a postscript string
     *
     * @return the postscript data, empty if printing failed
     */
    private String exportPS(){
        // PRINTABLE flavor makes the service call this object's print() and convert the result to
        // PostScript.
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        String mimeType = DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType();

        String tempData = "";
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor, mimeType);

        if(factories.length == 0){
            System.out.println("No Factory"); //$NON-NLS-1$
        }else{
            ByteArrayOutputStream bos = null;
            try{
                bos = new ByteArrayOutputStream();

                StreamPrintService sps = factories[0].getPrintService(bos);
                DocPrintJob job = sps.createPrintJob();
                PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
                aset.add(OrientationRequested.PORTRAIT);

                Doc doc = new SimpleDoc(this, flavor, null);

                // print synchronously
                PrintJobWatcher pjDone = new PrintJobWatcher(job);
                // print the doc as specified
                job.print(doc, aset);
                pjDone.waitForDone();

                // place the contents of bos into the string
                tempData = bos.toString("ISO-8859-1"); //$NON-NLS-1$

            }catch(PrintException pe){
                System.out.println("Cannot print file"); //$NON-NLS-1$
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }finally{
                try{
                    if(bos != null){
                        bos.close();
                    }
                }catch(IOException ioEx){
                    System.out.println("Cannot print file"); //$NON-NLS-1$
                }
            }
        }

        return tempData;
    }

    /**
     * Inner class to monitor print job events
     *
     */
    class PrintJobWatcher{
        /**
         * done is set by whichever of cancel, complete, fail or no-more-events arrives first.
         * Later events only set it again.
         */
        boolean done = false;

        PrintJobWatcher(DocPrintJob job){
            // Add a listener to the printjob
            // The listener will set done to true when the job is
            // complete, canceled, or failed
            job.addPrintJobListener(new PrintJobAdapter(){
                public void printJobCanceled(PrintJobEvent pje){
                    allDone();
                }

                public void printJobCompleted(PrintJobEvent pje){
                    allDone();
                }

                public void printJobFailed(PrintJobEvent pje){
                    allDone();
                }

                public void printJobNoMoreEvents(PrintJobEvent pje){
                    allDone();
                }

                void allDone(){
                    synchronized(PrintJobWatcher.this){
                        done = true;
                        PrintJobWatcher.this.notify();
                    }
                }
            });
        }

        public final synchronized void waitForDone(){
            try{
                // The loop re-checks done, which guards against spurious wakeups. If the events
                // already fired it returns at once.
                while(!done){
                    wait();
                }
            }catch(InterruptedException e){
                // An interrupt ends the wait early, so the captured PostScript may be incomplete.
                System.out.println("Print Job cancled"); //$NON-NLS-1$
            }
        }
    }
}
