/*
 * Keeps one open writer per instance: start opens and replaces the file, append adds numbered
 * lines, and finish writes a closing line and closes it. All three are synchronized so lines from
 * several threads do not interleave, and append before start fails with an IOException.
 */
package atg.search.routing.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes the progress of an indexing run to a text file: a line when the run starts,
 * one each time its summary changes, and a last one when it finishes.
 */
public class SummaryWriter {

  private PrintWriter mOut;
  private int mEntries;

  /**
   * Opens the file, replacing it, and writes the starting summary.
   */
  public synchronized void start(File pFile, Object pSummary) throws IOException {
    if (pFile.getAbsoluteFile().getParentFile() != null)
      pFile.getAbsoluteFile().getParentFile().mkdirs();
    mOut = new PrintWriter(new OutputStreamWriter(new FileOutputStream(pFile), "UTF-8"));
    mOut.println("started " + new Date() + ": " + pSummary);
    mOut.flush();
    // PrintWriter does not throw on write failures, so checkError after the flush is how a failed
    // write is detected.
    if (mOut.checkError())
      throw new IOException("Cannot write " + pFile);
  }

  /** Writes the summary as it stands now. */
  public synchronized void append(Object pSummary) throws IOException {
    if (mOut == null)
      throw new IOException("Summary file not started");
    // Entries are numbered from 1, and start does not reset the count, so a reused writer
    // continues its numbering.
    mOut.println(++mEntries + " " + new Date() + ": " + pSummary);
    mOut.flush();
    if (mOut.checkError())
      throw new IOException("Cannot write summary file");
  }

  /** Writes the end line and closes the file. */
  public synchronized void finish() {
    if (mOut != null) {
      mOut.println("finished " + new Date() + " after " + mEntries + " updates");
      mOut.close();
      mOut = null;
    }
  }
}
