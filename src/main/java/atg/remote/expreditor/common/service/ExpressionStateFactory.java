/*
 * Maps expression-editor objects to the state objects the rich client works with.
 * createExpressionState chooses a state class by testing the expression's runtime type, and
 * createExpressionConstructState wraps a construct; each new state receives the factory itself.
 * The find methods look up configured client class names by Java class name, walking up the
 * superclass chain. getFlexExpressionEditorType falls back to a name derived from the editor class
 * when nothing is configured. Setters replace the configuration maps wholesale.
 */
package atg.remote.expreditor.common.service;

import atg.nucleus.GenericService;
import atg.remote.expreditor.common.model.DateTokenExpressionState;
import atg.remote.expreditor.common.model.ExpressionConstructState;
import atg.remote.expreditor.common.model.ExpressionState;
import atg.remote.expreditor.common.model.LiteralExpressionState;
import atg.remote.expreditor.common.model.RepositoryItemSetExpressionState;
import atg.remote.expreditor.common.model.TargetingRepositoryItemSetExpressionState;
import atg.remote.expreditor.common.model.TokenExpressionState;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.TokenExpression;
import atg.ui.expreditor.dynamo.DateTokenExpression;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns expressions of the expression editor into the states that the rich
 * client edits them with, and tells the client which of its classes show an
 * expression and its editor. The mappings are configured by Java class
 * name; a class without a mapping takes that of its nearest superclass.
 */
public class ExpressionStateFactory extends GenericService {

  /**
   * Keys are fully qualified names as returned by Class.getName, values are client class names; a
   * replacement map is used as given and may be null.
   */
  private Map<String, String> mExpressionMappings = new HashMap<String, String>();
  /**
   * Same key form as the expression mappings, but keyed by editor classes.
   */
  private Map<String, String> mEditorMappings = new HashMap<String, String>();
  /**
   * Defaults to the SimpleDateFormat-style pattern MM/dd/yyyy.
   */
  private String mDateFormatString = "MM/dd/yyyy";

  /** Client state classes by Java expression class name. */
  public Map<String, String> getExpressionMappings() { return mExpressionMappings; }
  public void setExpressionMappings(Map<String, String> pMappings) { mExpressionMappings = pMappings; }

  /** Client editor components by Java editor class name. */
  public Map<String, String> getEditorMappings() { return mEditorMappings; }
  public void setEditorMappings(Map<String, String> pMappings) { mEditorMappings = pMappings; }

  /** The date pattern that date expressions are shown with. */
  public String getDateFormatString() { return mDateFormatString; }
  public void setDateFormatString(String pDateFormatString) { mDateFormatString = pDateFormatString; }

  //-------------------------------------
  /** Returns the state of an expression (with its sub-expressions if pDeep). */
  public ExpressionState createExpressionState(Expression pExpression, boolean pDeep) {
    // A null expression gives a null state rather than an exception.
    if (pExpression == null)
      return null;
    if (isLoggingDebug())
      logDebug("Create state for " + pExpression.getClass().getName());
    // Checks run top to bottom and the first match wins, so a type must be tested before any type
    // it extends; the two RepositoryItemSetExpression classes share a simple name and are told
    // apart by package.
    if (pExpression instanceof atg.ui.expreditor.targeting.RepositoryItemSetExpression)
      return new TargetingRepositoryItemSetExpressionState(
        (atg.ui.expreditor.targeting.RepositoryItemSetExpression) pExpression, this, pDeep);
    if (pExpression instanceof atg.web.expreditor.targeting.RepositoryItemSetExpression)
      return new RepositoryItemSetExpressionState(
        (atg.web.expreditor.targeting.RepositoryItemSetExpression) pExpression, this, pDeep);
    if (pExpression instanceof DateTokenExpression)
      return new DateTokenExpressionState((DateTokenExpression) pExpression, this, pDeep);
    if (pExpression instanceof TokenExpression)
      return new TokenExpressionState((TokenExpression) pExpression, this, pDeep);
    if (pExpression instanceof LiteralExpression)
      return new LiteralExpressionState((LiteralExpression) pExpression, this, pDeep);
    // Any expression matching none of the tests above gets the generic state.
    return new ExpressionState(pExpression, this, pDeep);
  }

  /** Returns the state of a construct, with the client classes of its editor and expression. */
  public ExpressionConstructState createExpressionConstructState(Construct pConstruct) {
    // The cast selects the constructor overload for ConstructImpl; any other construct, including
    // null, uses the general overload. Both pass false for deep.
    if (pConstruct instanceof ConstructImpl)
      return new ExpressionConstructState((ConstructImpl) pConstruct, this, false);
    return new ExpressionConstructState(pConstruct, this, false);
  }

  /** Returns the client state class configured for an expression class, or null. */
  public String findFlexMappingClassForExpression(Class pExpressionClass) {
    return findMapping(mExpressionMappings, pExpressionClass);
  }

  /** Returns the client editor component configured for an editor class, or null. */
  public String findFlexMappingClassForExpressionEditor(Class pEditorClass) {
    return findMapping(mEditorMappings, pEditorClass);
  }

  /**
   * Returns the client editor type of an editor class that has no mapping:
   * its simple name without the "Editor" suffix (ChoiceEditor gives Choice).
   */
  public String getFlexExpressionEditorType(Class pEditorClass) {
    // A null class gives null.
    if (pEditorClass == null)
      return null;
    // A mapping configured for the class or any superclass takes priority over the derived name.
    String mapped = findFlexMappingClassForExpressionEditor(pEditorClass);
    if (mapped != null)
      return mapped;
    String name = pEditorClass.getSimpleName();
    // The length test keeps a class named exactly Editor from becoming an empty string; a name
    // without the suffix, such as ChoicePicker, is returned whole.
    return name.endsWith("Editor") && name.length() > "Editor".length()
      ? name.substring(0, name.length() - "Editor".length()) : name;
  }

  /** Returns the client editor type of an expression's construct. */
  public String getFlexExpressionEditorType(Expression pExpression) {
    // Only ConstructImpl exposes an editor class here; a null expression, a null construct or any
    // other construct gives null.
    Construct construct = (pExpression == null) ? null : pExpression.getConstruct();
    if (construct instanceof ConstructImpl)
      return getFlexExpressionEditorType(((ConstructImpl) construct).getEditorClass());
    return null;
  }

  static String findMapping(Map<String, String> pMappings, Class pClass) {
    // Walks from the class up to Object through getSuperclass: with a mapping only for A and class
    // B extends A, B resolves to A's value. Interfaces are not consulted, and a null map gives
    // null.
    for (Class c = pClass; c != null && pMappings != null; c = c.getSuperclass()) {
      String mapped = pMappings.get(c.getName());
      if (mapped != null)
        return mapped;
    }
    return null;
  }
}
