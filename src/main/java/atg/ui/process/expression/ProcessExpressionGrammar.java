/*
 * Resolves construct names for process expressions, first in an xcl template and then in grammar
 * extensions. The constructor builds the template's context and adds one extension per file name
 * that the process client's configuration lists; addExtension can append more later. getConstruct
 * searches the template first, then the extensions in the order they were added, so a template
 * construct hides an extension construct of the same name.
 */
package atg.ui.process.expression;

import atg.process.configuration.GrammarRegistry;
import atg.process.configuration.ProcessManagerConfiguration;
import atg.ui.common.model.ProjectModel;
import atg.ui.expreditor.Construct;
import atg.ui.process.rmi.ProcessClient;
import atg.xcl.Xcl;
import atg.xcl.XclContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The grammar of the process expressions: the constructs of an xcl grammar template, extended
 * by the grammar extension files the process manager's configuration names.
 */
public class ProcessExpressionGrammar
{
  private XclContext mContext;
  private ProjectModel mProjectModel;
  private ProcessClient mProcessClient;
  /**
   * Holds DefaultProcessExpressionGrammarExtension objects in the order they are searched.
   */
  private List mExtensions = new ArrayList();

  public ProcessExpressionGrammar(String pTemplateName, ProjectModel pModel, ProcessClient pClient)
  {
    mContext = Xcl.getTemplate(pTemplateName).createContext();
    mProjectModel = pModel;
    mProcessClient = pClient;
    // A null client, configuration, registry or file list at any step leaves the grammar with no
    // extensions.
    ProcessManagerConfiguration configuration =
      (pClient == null) ? null : pClient.getProcessManagerConfiguration();
    GrammarRegistry registry = (configuration == null) ? null : configuration.getGrammarRegistry();
    String[] files = (registry == null) ? null : registry.getGrammarExtensionFileNames();
    for (int i = 0; files != null && i < files.length; i++)
      addExtension(new DefaultProcessExpressionGrammarExtension(files[i]));
  }

  public void addExtension(DefaultProcessExpressionGrammarExtension pExtension)
  {
    // Appended after those from the configuration, so it is searched after them.
    mExtensions.add(pExtension);
  }

  public ProjectModel getProjectModel()
  {
    return mProjectModel;
  }

  public ProcessClient getProcessClient()
  {
    return mProcessClient;
  }

  /** The xcl context of the grammar template. */
  public XclContext getContext()
  {
    return mContext;
  }

  /**
   * The construct of the given name from the grammar, else from its extensions; null if none
   * has it.
   */
  public Construct getConstruct(String pName)
  {
    Object element = mContext.getElement(pName);
    // An element of that name that is not a Construct is passed over, and the extensions are
    // searched.
    if (element instanceof Construct)
      return (Construct)element;
    for (int i = 0; i < mExtensions.size(); i++) {
      Construct construct =
        ((DefaultProcessExpressionGrammarExtension)mExtensions.get(i)).getConstruct(pName);
      // The first extension holding the name wins; later ones are not asked.
      if (construct != null)
        return construct;
    }
    return null;
  }
}
