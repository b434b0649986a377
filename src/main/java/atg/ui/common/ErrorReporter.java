package atg.ui.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * This class will redirect error output from a process when a
 * GUI is present.
 */

public class ErrorReporter {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/ErrorReporter.java#2 $$Change: 768621 $";

	/** Batches input into 1 second hunks */
	static final int INPUT_BATCH_THRESHOLD = 1000; // 1 second
	JFrame          mFrame;
	ErrorOutputStream  mBuffer;
	PrintStream     mOut;
	
	//-------------------------------------
	/**
	 * Create redirect.  Will spawn internal thread to read buffer as errors accumulate.
	 * @param frame
	 * @throws IOException
	 */
	//-------------------------------------
	public ErrorReporter(JFrame frame) throws IOException {
		mFrame = frame;
		mBuffer = new ErrorOutputStream();
		// Everything printed through this stream lands in mBuffer and wakes the reader thread.
		mOut = new PrintStream(mBuffer);
		// Start the thread that watches the buffer for errors.
		new ErrorReader().start();
	} // ErrorReporter()

	//-------------------------------------
	/**
	 * Get the stream that writes into the error buffer.
	 * @return the print stream
	 */
	//-------------------------------------
	public PrintStream getPrintStream() {
		return mOut;
	} // getPrintStream()
	

	//-------------------------------------
	/**
	 * Takes the buffered error text and shows it in an error dialog,
	 * or prints it to standard output if the frame is not showing.
	 */
	//-------------------------------------
	void reportErrors() {
		final String errorText;
		// Copy data into string and clear the buffer.
		synchronized (mBuffer) {
			// Copying and clearing happen under the buffer's lock, which the synchronized writes
			// also use. No bytes can arrive between the copy and the reset and be lost.
			errorText = mBuffer.toString();
			mBuffer.reset();
		}
		if (mFrame.isShowing()) {
			// The reader is not the event dispatch thread, so the dialog is handed over to it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DevErrorDialog.showErrorOutput(mFrame, errorText);
				}
			});
		} else {
			// Without a visible frame, the text goes to standard output instead.
			System.out.print(errorText);
		}
	} // reportErrors()

	//-------------------------------------
	/**
	 * Byte output buffer that notifies waiting readers on each write.
	 */
	//-------------------------------------
	class ErrorOutputStream extends ByteArrayOutputStream {

	    //-------------------------------------
		/**
		 * Write single byte.
		 * @param b
		 */
		//-------------------------------------
		public synchronized void write(int b) {
			// The buffer's monitor is the same one the reader waits on, so each write wakes it.
			super.write(b);
			// Notify listener that there is data to be monitored.
			notifyAll();
		} // write()
		
		//-------------------------------------
		/**
		 * Writes data to buffer.
		 * @param b
		 * @param off
		 * @param len
		 */
		//-------------------------------------
		public synchronized void write(byte[] b, int off, int len) {
			super.write(b, off, len);
			// Notify listener that there is data to be monitored.
			notifyAll();
		} // write()
		
	} // class ErrorOutputStream


	//-------------------------------------
	/**
	 * Error reader thread - will buffer error output until data stops.
	 */
	//-------------------------------------
	class ErrorReader extends Thread {
		
		//-------------------------------------
		/**
		 * Constructor
		 */
		//-------------------------------------
		ErrorReader () {
			super("ErrorReader");
		} // ErrorReader()
		
		//-------------------------------------
		/**
		 * Will wait for input to become available, then will wait 
		 * for set time.
		 */
		//-------------------------------------
		void waitForErrors () {
			try {
				synchronized (mBuffer) {
					// The loop guards against spurious wakeups, so reading starts only once a byte
					// has really arrived.
					while (mBuffer.size() == 0) {
						mBuffer.wait();
					}
				}
				// Read repeatedly until size stops growing over a 1 second interval.
				while (true) {
					// For example, if the size is 40 before the wait and still 40 after, the text
					// is reported. If it is 55, the reader waits another second. Output that keeps
					// arriving postpones the report.
					int size = mBuffer.size();
					// Wait for input batch threshold time.
					synchronized (mBuffer) {
						mBuffer.wait(INPUT_BATCH_THRESHOLD);
					}
					// If no increase in input, break and report errors.
					if (size == mBuffer.size())
						break;
				}
				// Only text that has been quiet for a full second reaches the dialog, in one
				// batch.
				reportErrors();
			} catch (InterruptedException exc) {
			}
		} // waitForErrors()
		
		//-------------------------------------
		/**
		 * Thread method that repeatedly waits for and reports errors.
		 */
		//-------------------------------------
		public void run() {
			// An interrupt is swallowed in waitForErrors, so this loop simply waits again and the
			// thread never ends by itself.
			while (true) {
				waitForErrors();
			}
		} // run
		
	} // class ErrorReader
} // class ErrorReporter
