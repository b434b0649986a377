package atg.ui.hub;

import atg.ui.common.DevApp;
import atg.ui.common.DevEditorPane;
import atg.ui.common.HelpAction;
import atg.ui.hub.task.AbstractTask;
import atg.ui.hub.task.TaskInitializationException;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.StringReader;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A task that shows an image and info text as HTML.
 **/
public class HtmlTask extends AbstractTask implements HyperlinkListener {
	
  public static String CLASS_VERSION = 
	"$Id: //product/DAS/version/10.2/Java/atg/ui/hub/HtmlTask.java#2 $$Change: 768621 $"; 

  public static final String HTML_1 = DevApp.getResourceString("htmlInfo1");
  public static final String HTML_2 = DevApp.getResourceString("htmlInfo2");
  public static final String HTML_3 = DevApp.getResourceString("htmlInfo3");

  static final String HTML_TASK_PREFIX = "HtmlTask-";

  /**
   * The editor pane and scroll pane are static, so all HtmlTasks share one component. init builds
   * it only once, and startTask refills it with this task's content.
   */
  private static HelpAction smHelpAction = new HelpAction("");
  private static DevEditorPane smEditorPane;
  private static JScrollPane smComponent;

  String mInfoImageURL;
  String mInfoText;
  HelpAction mHelpAction;

  /**
   * Constructor.
   * 
   * @param pImageURL
   * @param pInfoText
   */
  public HtmlTask(String pImageURL, String pInfoText) {
	// The task name is the prefix plus the image URL, so two tasks with the same URL get the same
	// name.
	super(HTML_TASK_PREFIX + pImageURL);
	mInfoImageURL = pImageURL;
	mInfoText = pInfoText;
  }

  //-------------------------------------
  /**
   * Initiate task load.
   * @see atg.ui.hub.task.AbstractTask#init()
   */
  public void init() throws TaskInitializationException {
	if (smComponent == null) {
      //We need to stretch the background so that it fills the whole window.
      smEditorPane = new DevEditorPane() {
        public Insets getInsets() {
          return new Insets(0, 0, 0, 0);
        
        } //end getInsets()
      
      }; //end anon dev editor pane

	  /*
	   * Override createDefaultDocument so that documents are
	   * loaded synchronously.
	   */
	  HTMLEditorKit kit =  new HTMLEditorKit() {
		public Document createDefaultDocument() {
		  HTMLDocument doc = (HTMLDocument)super.createDefaultDocument();
		  doc.setAsynchronousLoadPriority(-1);
		  return doc;
		} //end createDefaultDoc()
	  
	  }; //end anon HTMLEditorKit
	  
	  smEditorPane.setEditorKit(kit);
	  
	  smComponent = new JScrollPane(smEditorPane);
    }
  } //end init()

  /**
   * Get the component.
   * @see atg.ui.hub.task.AbstractTask#getComponent()
   */
  public JComponent getComponent () {
    return smComponent;
  }

  /**
   * Set the html.
   * @see atg.ui.hub.task.AbstractTask#startTask()
   */
  public void startTask () {
	//Reset the contents to a blank document. Release all held resources
	HTMLEditorKit kit = (HTMLEditorKit) smEditorPane.getEditorKit();
	// Swapping in a fresh document first drops the previous task's content, so pages do not pile
	// up.
	smEditorPane.setDocument(kit.createDefaultDocument());
    // The image URL and text are spliced between the three resource fragments as they are, so any
    // markup in them becomes part of the page.
    String html = HTML_1 + mInfoImageURL + HTML_2 + mInfoText + HTML_3;
	
	// Read failures are swallowed, leaving the pane with the blank document set above.
	try {
	  //Read the document into the component
	  BufferedReader in = new BufferedReader(new StringReader(html));
	  kit.read(in, smEditorPane.getDocument(), 0);
	} catch (Exception ignored) {}
	smEditorPane.setEditable(false);
	smEditorPane.setEnabled(true);
    
	// Added on every start and removed only in stopTask. Calling startTask twice without stopTask
	// registers this task twice.
	smEditorPane.addHyperlinkListener(this);
  } //end startTask()

  /**
   * Stops listening for hyperlink events.
   * @see atg.ui.hub.task.AbstractTask#stopTask()
   */
  public boolean stopTask () {
    smEditorPane.removeHyperlinkListener(this);
    return true;
  }

  /**
   * Release everything for garbage collection.
   * @see atg.ui.hub.task.AbstractTask#destroy()
   */
  public void destroy () {
    // Clears the shared statics, so the next init of any HtmlTask rebuilds the component.
    smComponent = null;
    smEditorPane = null;
  }

  /**
   * Points the help action at an activated link.
   * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(HyperlinkEvent)
   */
  public void hyperlinkUpdate(HyperlinkEvent pEvent) {
	// Only activation is handled; entered and exited events are ignored. The help action is
	// created on first use, gets its URL here and is performed to show the page.
	if (pEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
	  if (mHelpAction == null)
	    mHelpAction = new HelpAction((String) null);
      mHelpAction.setHelpURL (pEvent.getURL());
      mHelpAction.actionPerformed(new ActionEvent(pEvent.getSource(), ActionEvent.ACTION_PERFORMED, null));
	}
  } //end hyperlinkUpdate()

} //end class
