/*
 * Loads an expression grammar from an XCL template and hands out its constructs by name.
 * getGrammarConstruct and getRootGrammarConstruct both go through getContext, which creates one
 * XclContext per locale from the template on first request and keeps it in mContexts for the life
 * of the service. The grammarTemplate and rootConstructName properties must be set before the
 * first lookup; a template changed later does not affect contexts already cached.
 */
package atg.web.expreditor;

import atg.nucleus.GenericService;
import atg.ui.expreditor.Construct;
import atg.xcl.Xcl;
import atg.xcl.XclContext;
import atg.xcl.XclTemplate;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Gives the constructs of an expression grammar: the elements of an XCL
 * template (named by resource path, for example
 * <code>atg.ui.pipelineditor.expression.pipeline-grammar</code>). Each locale
 * gets its own context built from the template, so the constructs of one
 * locale are not shared with another.
 */
public class ConstructService extends GenericService {

  private String mGrammarTemplate;
  private String mRootConstructName;
  private final Map<Locale, XclContext> mContexts = new HashMap<Locale, XclContext>();

  /** The XCL template that defines the grammar. */
  public String getGrammarTemplate() { return mGrammarTemplate; }
  public void setGrammarTemplate(String pGrammarTemplate) { mGrammarTemplate = pGrammarTemplate; }

  /** The name of the grammar's root construct. */
  public String getRootConstructName() { return mRootConstructName; }
  public void setRootConstructName(String pRootConstructName) { mRootConstructName = pRootConstructName; }

  /**
   * Returns the grammar construct called pName.
   * @throws ExpressionModelException if the grammar cannot be read or has no such construct
   */
  public Construct getGrammarConstruct(String pName, Locale pLocale) throws ExpressionModelException {
    if (pName == null)
      throw new ExpressionModelException("No construct name given");
    Object element = getContext(pLocale).getElement(pName);
    // A null element fails this test too, so a missing name and an element of another type give
    // the same exception.
    if (!(element instanceof Construct))
      throw new ExpressionModelException("Grammar " + getGrammarTemplate() + " has no construct " + pName);
    return (Construct) element;
  }

  /** Returns the grammar's root construct (the one rootConstructName names). */
  public Construct getRootGrammarConstruct(Locale pLocale) throws ExpressionModelException {
    // An unset rootConstructName ends in the "No construct name given" exception.
    return getGrammarConstruct(getRootConstructName(), pLocale);
  }

  /** Returns the context of the grammar for a locale, creating it on first use. */
  protected synchronized XclContext getContext(Locale pLocale) throws ExpressionModelException {
    // A null locale is mapped to the JVM default at call time, so it shares the cache entry of
    // that locale.
    Locale locale = (pLocale == null) ? Locale.getDefault() : pLocale;
    XclContext context = mContexts.get(locale);
    if (context == null) {
      XclTemplate template = (getGrammarTemplate() == null) ? null : Xcl.getTemplate(getGrammarTemplate());
      // A failed load throws before anything is cached, so the next call tries the template again.
      if (template == null)
        throw new ExpressionModelException("Cannot read grammar " + getGrammarTemplate());
      context = template.createContext();
      mContexts.put(locale, context);
      if (isLoggingDebug())
        logDebug("Grammar " + getGrammarTemplate() + " loaded for " + locale);
    }
    return context;
  }
}
