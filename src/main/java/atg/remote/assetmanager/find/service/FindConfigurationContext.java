package atg.remote.assetmanager.find.service;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.find.model.FindConfigurationState;
import atg.web.service.IconRegistry;

/**
 * Setters only store their value. setServiceProvider does not rebuild the configuration, icon
 * registry or expression model that the constructor took from the provider.
 */
public class FindConfigurationContext
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/service/FindConfigurationContext.java#3 $$Change: 788278 $";
  public String getContextId() {
    // A blank id is replaced by the current time in milliseconds. It is stored, so later calls
    // return the same value.
    if(StringUtils.isBlank(mContextId))
    {
      mContextId = Long.toString(System.currentTimeMillis());
    }
    return mContextId;
  }
  
  public void setContextId(String pContextId) {
    mContextId = pContextId;
  }
  
  public FindConfigurationState getConfiguration() {
    return mConfiguration;
  }
  
  public void setConfiguration(FindConfigurationState pConfiguration) {
    mConfiguration = pConfiguration;
  }
  
  public FindServiceProvider getServiceProvider() {
    return mServiceProvider;
  }
  
  public void setServiceProvider(FindServiceProvider pServiceProvider) {
    mServiceProvider = pServiceProvider;
  }

  /**
   * The FlexExpressionModel associated with this context/configuration.
   * Each context will have a model associated with a set of
   * ExpressionProviders specified in the current configuration
   * @return expression model to be used for this configuration
   */
  public FindFlexExpressionModel getExpressionModel()
  {
    return mExpressionModel;
  }

  public void setExpressionModel(FindFlexExpressionModel pExpressionModel)
  {
    mExpressionModel = pExpressionModel;
  }

  /**
   * Accessor for the iconRegistry associated with the service provider
   * @return the icon registry
   */
  public IconRegistry getIconRegistry()
  {
    return mIconRegistry;
  }

  public void setIconRegistry(IconRegistry pIconRegistry)
  {
    mIconRegistry = pIconRegistry;
  }

  /**
   * Constructor to create a new FindConfigurationContext given a serviceProvider and contextId
   * @param pContextId the context id
   * @param pProvider the service provider
   */
  public FindConfigurationContext(String pContextId, FindServiceProvider pProvider)
  {
    mContextId = pContextId;
    mServiceProvider = pProvider;
    
    // With a null provider, the configuration, icon registry and expression model stay null until
    // they are set.
    if(pProvider != null) {
      // getContextId() is used instead of pContextId so that a blank id is generated and stored
      // first, and the configuration state and this context then share the same id.
      mConfiguration = FindUtils.convertFindConfigurationToState(getContextId(), pProvider);
      mIconRegistry = pProvider.getIconRegistry();
      mExpressionModel = pProvider.getExpressionModel();
    }
  }

  private FindFlexExpressionModel mExpressionModel = null;
  
  private IconRegistry mIconRegistry = null;
  
  private String mContextId = null;
  
  private FindConfigurationState mConfiguration = null;
  
  private FindServiceProvider mServiceProvider = null;
}
