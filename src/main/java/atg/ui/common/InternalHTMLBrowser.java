package atg.ui.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * A simple internal HTML browser window.
 */
public class InternalHTMLBrowser extends DevFrame {
	//-------------------------------------
	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/InternalHTMLBrowser.java#2 $$Change: 768621 $";

	/**
	 * Only one browser window is shared by all callers. A null value means no window is open.
	 */
	static BrowserPanel sBrowser = null;
	static JFrame sFrame = null;

	static final String FRAME_TITLE = DevApp.getResourceString("internalBrowserTitle");
	static final Dimension FRAME_SIZE = DevApp.getResourceSize("internalBrowserWindowSize");


	//-------------------------------------
	//  Public methods
	//-------------------------------------

	/**
	 * Displays the specified url within the browser.
	 * @param pURL - the url to show
	 */
	public static void showURL(String pURL) {
		// The first call builds the window. Later calls reuse it, bring it to the front and load
		// the new URL.
		if (sBrowser == null) {
			// The window is a plain DevFrame, not an InternalHTMLBrowser instance.
			sFrame = new DevFrame();
			sBrowser = new BrowserPanel();
			JScrollPane scroller = new JScrollPane(sBrowser);
			scroller.setMinimumSize(FRAME_SIZE);
			scroller.setPreferredSize(FRAME_SIZE);
			sFrame.getContentPane().add(scroller, BorderLayout.CENTER);

			sFrame.addWindowListener( 
				new WindowAdapter() {
					// Resetting both fields on close makes the next showURL call build a fresh
					// window.
					public void windowClosing(WindowEvent e) {
						sFrame.dispose();
						sBrowser    = null;
						sFrame      = null;
					}
				}
			);

			sBrowser.addPropertyChangeListener(
				new TitleChangeListener()
			);

			sFrame.pack();
			sFrame.show();
		}
		else {
			sFrame.toFront();
		}
		try {
			// If the page fails to load, the browser keeps its current page and shows no message.
			sBrowser.goToPage(pURL);
		} catch(IOException exc){
		}
	}

	static class TitleChangeListener implements PropertyChangeListener {
		/**
		 * Handles property change events for the browser panel. Only responsible for
		 * listening for changes in the title property and updating the frame title
		 * accordingly.
		 *
		 * @param evt - The event describing this change.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			String name = evt.getPropertyName();
			Object value = evt.getNewValue();
			// Every other property change from the browser panel is ignored.
			if ("documentTitle".equals(name))
				sFrame.setTitle(FRAME_TITLE + " - " + value);
		}
	}
}
