/*
 * Keeps a registry of FlexExpreditorContext objects keyed by a context id, so callers can create a
 * context once and fetch or remove it later by the same id. Both initExpreditorContext overloads
 * share the same steps: reject a blank id, create the map on first use, and add a new context only
 * if none is registered under the id yet. getExpreditorContext and removeExpreditorContext read
 * the same map and treat a map that was never created as empty.
 */
package atg.remote.expreditor.common.service;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;
import atg.ui.expreditor.Expression;
import atg.web.expreditor.ExpressionModel;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class FlexExpreditorContextManager extends GenericService
{
	public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/service/FlexExpreditorContextManager.java#2 $$Change: 768697 $";
	
  /*
   * String constant holding the name of the resource bundle.
   */
  private static final String MY_RESOURCE_NAME = "atg.remote.expreditor.Resources";

  /*
   * ResourceBundle used for error messages.
   */
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle( MY_RESOURCE_NAME, LangLicense.getLicensedDefault() );

  /**
   * Stays null until the first successful initExpreditorContext call, so every reader must check
   * for null before use.
   */
  protected Map<String, FlexExpreditorContext> mExpeditorContexts = null;
  
  /**
   * This method can be used to create a new context for use with the
   * FlexExpressionEditor.  The FlexExpreditorContext
   * will be associated with the specified context id.  If a context already
   * exists for the id, nothing is done.
   * 
   * @param pContextId id the context is registered under
   * @param pExpressionModel ExpressionModel that models expressions to be edited using the FlexExpressionEditor.
   * @throws FlexExpressionEditorException if the context id is blank
   */
  public void initExpreditorContext(String pContextId, ExpressionModel pExpressionModel) 
  throws FlexExpressionEditorException {
	  // A blank id fails before the map is touched; the message comes from the "context.invalidId"
	  // resource key with the id passed as its argument.
	  if( StringUtils.isBlank(pContextId) ) {
	      Object[] args = {pContextId};
		  String msg = ResourceUtils.getMsgResource("context.invalidId", MY_RESOURCE_NAME, sResourceBundle, args);
		  throw new FlexExpressionEditorException(msg);
	  }
	  // The map is created here on first use.
	  if( mExpeditorContexts == null ) {
		  mExpeditorContexts = new HashMap<String, FlexExpreditorContext>();
	  }
	  
	  // Find the context for this id.
	  FlexExpreditorContext ctx = mExpeditorContexts.get(pContextId);
	  // The first registration wins: calling again with the same id but a different model leaves
	  // the existing context in place.
	  if( ctx != null ) {	// If found, then just return
		  return;
	  }
	  
	  // Otherwise, create a new one.
	  ctx = new FlexExpreditorContext(pExpressionModel);
	  mExpeditorContexts.put(pContextId, ctx);
  }
  
  /**
   * This method can be used to create a new context for use with the
   * FlexExpressionEditor.  The FlexExpreditorContext
   * will be associated with the specified context id.  If a context already
   * exists for the id, nothing is done.
   * 
   * @param pContextId id the context is registered under
   * @param pRootExpression root Expression to be edited using the FlexExpressionEditor.
   * @throws FlexExpressionEditorException if the context id is blank
   */
  public void initExpreditorContext(String pContextId, Expression pRootExpression) 
  throws FlexExpressionEditorException {
	  // Same steps as the ExpressionModel overload; only the constructor argument for the new
	  // context differs.
	  if( StringUtils.isBlank(pContextId) ) {
	      Object[] args = {pContextId};
		  String msg = ResourceUtils.getMsgResource("context.invalidId", MY_RESOURCE_NAME, sResourceBundle, args);
		  throw new FlexExpressionEditorException(msg);
	  }
	  if( mExpeditorContexts == null ) {
		  mExpeditorContexts = new HashMap<String, FlexExpreditorContext>();
	  }
	  
	  // Find the context for this id.
	  FlexExpreditorContext ctx = mExpeditorContexts.get(pContextId);
	  if( ctx != null ) {	// If found, then just return
		  return;
	  }
	  
	  // Otherwise, create a new one.
	  ctx = new FlexExpreditorContext(pRootExpression);
	  mExpeditorContexts.put(pContextId, ctx);
  }
  
  /**
   * This method can be used to fetch the previously created FlexExpreditorContext for
   * the specified context id.
   * @param pContextId id the context is registered under
   * @return FlexExpreditorContext or null
   */
  public FlexExpreditorContext getExpreditorContext(String pContextId) {
	  // Before any context has been created, every id gives null, the same result as an unknown
	  // id.
	  if( mExpeditorContexts == null ) {
		  return null;
	  }
	  return mExpeditorContexts.get(pContextId);
  }
  
  /**
   * This method can be used to remove the FlexExpreditorContext for the 
   * specified context id.
   * @param pContextId id the context is registered under
   * @return true if the FlexExpreditorContext for the id is removed successfully.
   */
  public boolean removeExpreditorContext(String pContextId) {
	  if( mExpeditorContexts != null ) {
		  // The result is true only when an entry existed for the id, so removing an unknown id or
		  // the same id twice gives false.
		  return (mExpeditorContexts.remove(pContextId) != null);
	  }
	  return false;
  }
}
