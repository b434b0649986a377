/*
 * Looks up constructs of an extra grammar by name, from an XCL template named at construction. The
 * template's context is created on the first lookup and reused after that. The method is
 * synchronized, so concurrent callers share a single context.
 */
package atg.ui.process.expression;

import atg.ui.expreditor.Construct;
import atg.xcl.Xcl;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

/**
 * An extension of the process grammar: the constructs of another grammar template, which the
 * process grammar consults for the names it does not define itself.
 */
public class DefaultProcessExpressionGrammarExtension
{
  private String mTemplateName;
  private XclContext mContext;

  public DefaultProcessExpressionGrammarExtension(String pTemplateName)
  {
    mTemplateName = pTemplateName;
  }

  public String getTemplateName()
  {
    return mTemplateName;
  }

  /**
   * The construct of the given name, or null if this extension has none.
   */
  public synchronized Construct getConstruct(String pName)
  {
    if (mContext == null) {
      // If the template is not found, nothing is cached, and the next call tries to load it again.
      XclTemplate template = Xcl.getTemplate(mTemplateName);
      if (template == null)
        return null;
      mContext = template.createContext();
    }
    Object element = mContext.getElement(pName);
    // An element that is missing, or that is not a Construct, gives null.
    return (element instanceof Construct) ? (Construct)element : null;
  }
}
