/*
 * Connects to a tools server and fills in the three pages of the XML repository wizard as a user
 * would, checking each page's validation. Saving through the wizard's configuration state saver
 * writes a repository, a data store named after it with DataStore appended, and one item
 * descriptor for each type listed. A second client reads these back, which shows they reached the
 * server and not only the first client's model. When a display is present, a second wizard with
 * the same name is refused. A timer closes its message dialog so the validation call can return.
 */
package atg.ui.bizui.wizard;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.ConfigurationState;
import atg.nucleus.Nucleus;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The XML repository wizard, run against the server through the tools' component client,
 * writes the definition of a new XML repository: its data store, one item descriptor per
 * item type and the repository joining them. Pages with a missing folder or item type hold
 * the user back.
 */
class XmlRepositoryWizardTest {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  @Test
  void createsTheDefinitionOfAnXmlRepository() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      ProjectModel model = new ProjectModel(client);
      XmlRepositoryWizard wizard = new XmlRepositoryWizard();
      wizard.setProjectModel(model);
      wizard.addPages();
      // Three pages: the data folder, the item types and the save name.
      assertEquals(3, wizard.getPageCount());

      RepositoryWizard.OutputPage1 folderPage = (RepositoryWizard.OutputPage1) wizard.getPage(0);
      // An empty folder field fails the page.
      assertFalse(folderPage.validatePage(false));
      folderPage.mFolder.setText("/data/books");
      assertTrue(folderPage.validatePage(false));

      RepositoryWizard.OutputPage2 typesPage = (RepositoryWizard.OutputPage2) wizard.getPage(1);
      assertEquals("XMLItemDescriptor", typesPage.mTypes.getText());
      // A list of only a comma and spaces names no type, so the page fails. With "book, author"
      // the spaces are dropped, as the itemDescriptors value below shows.
      typesPage.mTypes.setText(" , ");
      assertFalse(typesPage.validatePage(false));
      typesPage.mTypes.setText("book, author");
      assertTrue(typesPage.validatePage(false));

      // snp is the same page object as page 2.
      RepositoryWizard.SaveNamePage namePage = wizard.snp;
      assertSame(namePage, wizard.getPage(2));
      // The page shows a default path until the user types one.
      assertEquals("/mycompany/XmlRepository", namePage.getRepositoryPath());
      namePage.mName.setText("/test/wizard/Books");
      assertTrue(namePage.validatePage(true));

      // The saver returns the repository component it wrote.
      ComponentTreeObject made = wizard.getConfigurationStateSaver().save(null, model, null);
      assertEquals("/test/wizard/Books", made.getPathname());

      // a tools user reads the new components back from the server
      DevClient other = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
      try {
        ProjectModel otherModel = new ProjectModel(other);
        ConfigurationState repository = otherModel.getComponentClient().getConfigurationState("/test/wizard/Books");
        assertEquals("atg.adapter.xml.XMLRepositoryService", repository.getComponentClass().getName());
        // The data store path is the repository path plus DataStore, so /test/wizard/Books gives
        // /test/wizard/BooksDataStore.
        assertEquals("/test/wizard/BooksDataStore", repository.getProperty("dataStore").toString());
        // Each type becomes a descriptor under /atg/adapter/xml/descriptors, joined with commas in
        // the order typed.
        assertEquals("/atg/adapter/xml/descriptors/book,/atg/adapter/xml/descriptors/author",
                     repository.getProperty("itemDescriptors").toString());
        ConfigurationState store = otherModel.getComponentClient().getConfigurationState("/test/wizard/BooksDataStore");
        assertEquals("atg.adapter.xml.XMLDataStore", store.getComponentClass().getName());
        assertEquals("/data/books", store.getProperty("rootPath").toString());
        assertEquals("/atg/dynamo/service/xml/DocumentCache", store.getProperty("documentCache").toString());
        assertEquals("/atg/adapter/xml/XMLFileFilter", store.getProperty("filenameFilter").toString());
        ConfigurationState book = otherModel.getComponentClient().getConfigurationState("/atg/adapter/xml/descriptors/book");
        assertEquals("book", book.getProperty("itemDescriptorName").toString());
      }
      finally {
        other.close();
      }

      // a second repository of the same name is refused, with a message
      if (!GraphicsEnvironment.isHeadless()) {
        XmlRepositoryWizard again = new XmlRepositoryWizard();
        again.setProjectModel(model);
        again.addPages();
        again.snp.mName.setText("/test/wizard/Books");
        // Every 200 ms, disposes any dialog that is showing, so the message shown during
        // validation closes and the call below can return.
        Timer closer = new Timer(200, e -> {
          for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
              w.dispose();
        });
        closer.start();
        try {
          assertFalse(again.snp.validatePage(true));
        }
        finally {
          // Stopped in finally so the timer never outlives the check.
          closer.stop();
        }
        // A refused name leaves the wizard without a saver.
        assertNull(again.getConfigurationStateSaver());
      }
    }
    finally {
      client.close();
    }
  }

  @Test
  void theHtmlWizardAsksWhetherPagesAreAscii() throws Exception {
    // Needs no server: page 1 is the ASCII question and page 2 lists the types.
    HtmlRepositoryWizard wizard = new HtmlRepositoryWizard();
    wizard.addPages();
    assertEquals(4, wizard.getPageCount());
    assertEquals("HTMLItemDescriptor", ((RepositoryWizard.OutputPage2) wizard.getPage(2)).mTypes.getText());
    HtmlRepositoryWizard.AsciiOptiPage page = (HtmlRepositoryWizard.AsciiOptiPage) wizard.getPage(1);
    JRadioButton dontOptimize = null;
    // The button is found by its action command, which does not change when the label text is
    // translated.
    for (Component c : page.getComponents())
      if (c instanceof JRadioButton && "DontOptimize".equals(((JRadioButton) c).getActionCommand()))
        dontOptimize = (JRadioButton) c;
    // Clicking "don't optimize" sets ASCIIOptimization to false in the data store state.
    dontOptimize.doClick();
    assertTrue(page.validatePage(false));
    assertEquals("false", wizard.getDataStoreState().getProperty("ASCIIOptimization").toString());
    assertEquals("/atg/dynamo/servlet/pagecompile/EncodingTyper",
                 wizard.getDataStoreState().getProperty("encodingTyper").toString());
    assertEquals("/atg/adapter/html/HTMLFileFilter",
                 wizard.getDataStoreState().getProperty("filenameFilter").toString());
  }
}
