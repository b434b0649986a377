/*
 * A registry explorer task for one process manager's definitions. The project model supplies the
 * registry client and the process client tool, and subclasses supply the node factory, grammar,
 * parser, builder and default tree. A process tree is turned into XML bytes by buildPDL, stored
 * with saveProcess as a UTF-8 string, and read back through parseProcess into a node tree. Every
 * failure is shown to the user in a dialog and reported to the caller as null, so callers only
 * need to check for null.
 */
package atg.ui.process.task;

import atg.service.registry.RegistryException;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.registry.explorer.RegistryExplorer;
import atg.ui.common.registry.explorer.RegistryExplorerTask;
import atg.ui.common.registry.interim.RegistryBrowser60;
import atg.ui.hub.task.TransientTask;
import atg.ui.process.expression.ProcessExpressionGrammar;
import atg.ui.process.model.ProcessNodeFactory;
import atg.ui.process.rmi.ProcessClient;
import atg.ui.seqeditor.model.DocumentNodeBuilder;
import atg.ui.seqeditor.model.DocumentNodeParser;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.xcl.XclContext;
import atg.xml.XMLFileEntityResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The hub task that browses the process definitions of one process manager and opens them in
 * process editor tasks. Subclasses give the kind of process: its node factory, grammar, parser
 * and builder of the definition XML, and its editor task.
 */
public abstract class ProcessTask
  extends RegistryExplorerTask
  implements ProcessTaskContext
{
  /**
   * Public, static and not final: one bundle is shared by every process task and browser, and this
   * field is what gets inserted into their resources.
   */
  public static DevResourceBundle RESOURCES =
    DevResourceBundle.getBundle("atg.ui.process.task.ProcessTaskResources");

  private String mProcessClientToolKey;
  private ProcessNodeFactory mNodeFactory;
  private ProcessExpressionGrammar mGrammar;

  /**
   * @param pTaskKey the key of the task; also the name under which the registry agent lists the
   * registry of the process definitions, unless setRegistryName names another
   * @param pProcessClientToolKey the project model tool that is the process client
   */
  public ProcessTask(String pTaskKey, String pProcessClientToolKey)
  {
    // The task key also serves as the first registry name; setProjectModel later compares the two
    // to tell whether a different registry name has been set.
    super(pTaskKey, pTaskKey);
    mProcessClientToolKey = pProcessClientToolKey;
    getResources().insertBundle(RESOURCES);
  }

  /**
   * Also finds the registry of the process definitions: while no other name is set, the one
   * the registry agent lists under the task key.
   */
  public void setProjectModel(ProjectModel pProjectModel)
  {
    super.setProjectModel(pProjectModel);
    // The lookup is made only while the registry name still equals the task key, so a name set
    // earlier through setRegistryName is kept.
    if (pProjectModel != null && pProjectModel.getRegistryClient() != null &&
        getTaskKey().equals(getRegistryName())) {
      String name = pProjectModel.getRegistryClient().getRegistryName(getTaskKey());
      // If the registry client knows no registry for this key, the task key stays as the registry
      // name.
      if (name != null)
        setRegistryName(name);
    }
  }

  public ProcessClient getProcessClient()
  {
    // Requires the project model to be set; the cast accepts a tool that is absent, and the method
    // then returns null.
    return (ProcessClient) getProjectModel().getTool(mProcessClientToolKey);
  }

  public ProcessNodeFactory getNodeFactory()
  {
    // Created on first use and then kept, so every node of this task shares one factory;
    // getGrammar works the same way.
    if (mNodeFactory == null)
      mNodeFactory = createNodeFactory();
    return mNodeFactory;
  }

  public ProcessExpressionGrammar getGrammar()
  {
    if (mGrammar == null)
      mGrammar = createGrammar();
    return mGrammar;
  }

  /** The explorer of the process registry. */
  public RegistryExplorer getProcessExplorer()
  {
    return getExplorer();
  }

  //-------------------------------------
  // What the kind of process gives
  //-------------------------------------

  protected abstract ProcessNodeFactory createNodeFactory();

  protected abstract ProcessExpressionGrammar createGrammar();

  protected abstract DocumentNodeParser createDocumentNodeParser();

  protected abstract DocumentNodeBuilder createDocumentNodeBuilder();

  /** The tree of a new process. */
  protected abstract SequenceableNode createDefaultProcess();

  /** Whether a process may be duplicated; the base does not allow it. */
  protected boolean shouldEnableDuplicatedProcess()
  {
    return false;
  }

  //-------------------------------------
  protected void buildMenuDefinition(XclContext pContext)
  {
    // The bundle is added before the superclass builds the menu, so the menu definition can
    // resolve keys from the process task resources.
    pContext.addBundle(RESOURCES.getBundle());
    super.buildMenuDefinition(pContext);
  }

  protected void updateActionStatus()
  {
    super.updateActionStatus();
    // Runs after the superclass has set each action's status, so that Duplicate stays disabled
    // whatever the superclass decided.
    if (!shouldEnableDuplicatedProcess())
      setDuplicateEnabled(false);
  }

  void setDuplicateEnabled(boolean pEnabled)
  {
    Object element = getMenuDefinition().getElement("DuplicateItem");
    // If the menu definition has no Action under "DuplicateItem", nothing happens.
    if (element instanceof javax.swing.Action)
      ((javax.swing.Action) element).setEnabled(pEnabled);
  }

  protected RegistryBrowser60 createBrowser()
  {
    return new ProcessBrowser(getRegistryName(), this);
  }

  /** Stores a new default process at pPathname and opens it for editing. */
  RegistryTreeObject createProcess(String pPathname)
  {
    // A failure has already been reported, or putItem returned false, so no item is looked up and
    // nothing opens.
    if (saveProcess(createDefaultProcess(), pPathname) == null)
      return null;
    // The item is read back from the browser after storing; if the browser does not yet list it,
    // null is returned and nothing is opened.
    RegistryTreeObject item = getBrowser().getItem(pPathname);
    if (item != null)
      doOpenItem(item, true);
    return item;
  }

  //-------------------------------------
  // ProcessTaskContext
  //-------------------------------------

  public byte[] saveProcess(SequenceableNode pRoot, String pItemPath)
  {
    // Null means buildPDL has already shown the error.
    byte[] pdl = buildPDL(pRoot);
    if (pdl == null)
      return null;
    try {
      // The bytes are decoded as UTF-8, which is the encoding buildPDL writes. If putItem returns
      // false, the caller gets null and no dialog is shown.
      if (!getProjectModel().getRegistryClient().putItem(getRegistryName(), pItemPath,
                                                           new String(pdl, StandardCharsets.UTF_8)))
        return null;
    }
    catch (RegistryException exc) {
      showError("saveProcessError", pItemPath, exc);
      return null;
    }
    // On success the caller gets exactly the bytes that were stored.
    return pdl;
  }

  public byte[] getPDLForNode(SequenceableNode pNode, boolean pWholeTree)
  {
    SequenceableNode node = pNode;
    // Walks up while the parent is still a SequenceableNode, so the climb stops at the topmost
    // node of the sequence tree even when something else holds it.
    if (pWholeTree)
      while (node.getParent() instanceof SequenceableNode)
        node = (SequenceableNode) node.getParent();
    return buildPDL(node);
  }

  public SequenceableNode parseProcess(byte[] pPDL)
  {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // The DOCTYPE is not validated; external entities are resolved through
      // XMLFileEntityResolver.
      factory.setValidating(false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setEntityResolver(new XMLFileEntityResolver());
      Document document = builder.parse(new ByteArrayInputStream(pPDL));
      // A null parent makes the parsed element the root of the new tree.
      return createDocumentNodeParser().parseDocumentNode(document.getDocumentElement(), null);
    }
    catch (Exception exc) {
      // The message names the registry and not the item, because the bytes alone do not say which
      // item they came from.
      showError("parseProcessError", getRegistryName(), exc);
      return null;
    }
  }

  public void setItemDirty(String pItemPath)
  {
    // The cached item is flushed before the explorer is refreshed, so the refresh reads the
    // changed item and not the old copy.
    getProjectModel().getRegistryClient().flushItem(getRegistryName(), pItemPath);
    if (getExplorer() != null)
      getExplorer().refresh(pItemPath);
  }

  /** The definition XML of the tree under pNode, or null if it could not be built. */
  byte[] buildPDL(SequenceableNode pNode)
  {
    try {
      DocumentNodeBuilder nodeBuilder = createDocumentNodeBuilder();
      Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Node element = nodeBuilder.buildDocumentNode(document, document, pNode);
      // If the builder gives no element, an empty document is written.
      if (element != null)
        document.appendChild(element);
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // Must stay UTF-8, because saveProcess decodes the returned bytes with that charset.
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      // A DOCTYPE is written only when the builder names a system id.
      if (nodeBuilder.getDocTypeSystemId() != null)
        transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, nodeBuilder.getDocTypeSystemId());
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      transformer.transform(new DOMSource(document), new StreamResult(out));
      return out.toByteArray();
    }
    catch (Exception exc) {
      showError("buildProcessError", getRegistryName(), exc);
      return null;
    }
  }

  void showError(String pKey, String pName, Exception pException)
  {
    // The resource pattern gets pName as {0}, and the exception message follows on a new line; for
    // example the pattern "Cannot save {0}" with "/a/p" gives "Cannot save /a/p" followed by the
    // exception message.
    DevOptionPane.showMessageDialog(getContentPanel(),
      MessageFormat.format(getResourceString(pKey), new Object[] { pName }) + "\n" + pException.getMessage(),
      getResourceString("processErrorTitle"), DevOptionPane.ERROR_MESSAGE);
  }
}
