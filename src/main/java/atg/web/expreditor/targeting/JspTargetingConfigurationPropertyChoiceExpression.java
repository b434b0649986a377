package atg.web.expreditor.targeting;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.ArraySorter;
import atg.core.util.SortOrder;
import atg.nucleus.GenericService;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import atg.repository.SecuredRepository;
import atg.repository.SecuredRepositoryItemDescriptor;
import atg.repository.dp.DerivedPropertyDescriptor;
import atg.security.StandardAccessRights;
import atg.targeting.configuration.RepositoryPropertyConfiguration;
import atg.targeting.configuration.TargetingPropertyConfiguration;
import atg.ui.common.beans.BeanUtilities;
import atg.ui.common.model.PropertyFilter;
import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionChangeEvent;
import atg.ui.expreditor.ExpressionValidationException;
import atg.ui.expreditor.PropertyExpression;
import atg.ui.expreditor.PropertyTokenExpression;
import atg.ui.repository.model.RepositoryManager;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 *
 * JspTargetingConfigurationPropertyChoiceExpression is a version of
 * JspContextContentPropertyChoiceExpression that is using the property choices
 * defined in the targeting configuration.  The configuration is obtained from
 * the JspTargetingExpressionContext.  If no configuration is found, then
 * it will fall back to the property choices of the superclass.
 *
 */
public class JspTargetingConfigurationPropertyChoiceExpression
extends JspContextContentPropertyChoiceExpression {

  //-------------------------------------
  // static variables

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/targeting/JspTargetingConfigurationPropertyChoiceExpression.java#3 $ $Change: 788278 $";

  public static final String OMIT_DERIVED_REFERENCES_ATTR = "omitDerivedReferences";
  public static final String INCLUDE_CONTEXT_MEMBERSHIP_PROPERTY_ATTR = "includeContextMembershipProperty";

//-------------------------------------
  // methods

  
  //-------------------------------------
  /**
   * Determine the repository and item type of the choices and build the
   * choices from the matching targeting property configuration, if any.
   **/
  /*-------------------------------------------------------------------------*/
  protected void refreshPropertyChoices () {
    
    JspTargetingExpressionContext ctx = (JspTargetingExpressionContext)getContext ();

//  when this is a child of a property expression, take the repository and
//  item type from the parent's item descriptor
    String repository = null;
    String itemType = null;
    // The context must also implement ApplicationLogging, or this cast fails before any lookup is
    // made.
    ApplicationLogging logger = (ApplicationLogging)ctx;
    if (isPropertyExpressionChild ()) {
      try {

        DynamicBeanInfo dbi = super.getChoiceBeanInfo ();     
        
        if (dbi instanceof RepositoryItemDescriptor) {
          Repository repos = ((RepositoryItemDescriptor)dbi).getRepository ();
          // The repository name is known only for GenericService repositories; otherwise it stays
          // null and the fallback below applies.
          if (repos != null && repos instanceof GenericService){  
               repository = ((GenericService)repos).getAbsoluteName ();
          }
          RepositoryView view = ((RepositoryItemDescriptor)dbi).getRepositoryView ();
          if (view != null) {
            itemType = view.getViewName();
          }
        }
      }
      catch (Exception e) {      
      // Exceptions are logged and swallowed so that the values can still be taken from the drop
      // item below.
      if (logger.isLoggingError ()) {
        logger.logError (e);
      }
      }
    }

//  use the drop item if we didn't get the values otherwise    
    if (repository == null || itemType == null) {
      
      // If either value is missing, both are replaced from the context, so a partial result from
      // the parent descriptor is discarded.
      String typeKey = (String)getConstruct().getAttribute ("typeKey");
      
      if ("user".equals(typeKey)) {
        ContentTargeterExpressionContext ctec = (ContentTargeterExpressionContext)ctx;
        
        if (ctec.getProfileRepository() instanceof GenericService) {
          repository = ((GenericService) ctec.getProfileRepository()).getAbsoluteName ();
        }
        // The item type is set even when the repository name stays null, which happens when the
        // profile repository is not a GenericService.
        itemType = ctec.getProfileType();
      }
      else {
        repository = ctx.getItemRepository ();
        itemType = ctx.getItemType ();
      }
    }    
    
    if (logger.isLoggingDebug()) {
      logger.logDebug ("Looking for config for repos= " + repository + ", type= " + itemType);
    }

    TargetingPropertyConfiguration tpc = ctx.getTargetingPropertyConfiguration ();
    RepositoryPropertyConfiguration rpc = null;

    // rpc is assigned inside the condition. When there is no configuration, or no entry for this
    // repository and type, the superclass choices are used instead.
    if (tpc != null &&
         ((rpc = tpc.findRepositoryConfiguration (repository, itemType)) != null)) {
      if (logger.isLoggingDebug()) {
        logger.logDebug ("Found config for repos= " + repository + ", type= " + itemType);
      }
      constructChoicesFromPropertyConfiguration (rpc);         
    }
    else  { 
// turn to the default context property choices
      super.refreshPropertyChoices ();
    }
  } // refreshPropertyChoices
  

  //-------------------------------------
  /** Delegates to the superclass validation.
   * @exception ExpressionValidationException if the expression is not valid
   */
  /*-------------------------------------------------------------------------*/
  public void validate () throws ExpressionValidationException {
    super.validate ();
  }  

  //-------------------------------------
  /**
   *  Trivial override. No functional differences.
   **/
  /*-------------------------------------------------------------------------*/
  public String[] getPropertyPath () {
    return super.getPropertyPath();
  }
  
  //-------------------------------------
  /**
   *  Trivial override. No functional differences.
   **/
  /*-------------------------------------------------------------------------*/
  public boolean setPropertyPath (String[] pPath) {
    return super.setPropertyPath (pPath);
  }
  
  //-------------------------------------
  /**
   * Augment this property choice expression with the ability to filter out
   * derived properties  
   * @return a <code>PropertyFilter</code> object
   **/
  /*-------------------------------------------------------------------------*/
  public PropertyFilter getPropertyFilter () {

    // Any attribute value, even "false", turns this on, because only its presence is tested.
    boolean omitDerivedReferences = 
      getConstruct().getAttribute (OMIT_DERIVED_REFERENCES_ATTR) != null;

    // A missing attribute parses as false, so the membership property is excluded by default.
    boolean includeContextMembershipProperty = 
      Boolean.parseBoolean((String)getConstruct().getAttribute (INCLUDE_CONTEXT_MEMBERSHIP_PROPERTY_ATTR));

    return new JspTargetingConfigurationPropertyChoiceExpressionPropertyFilter 
      (super.getPropertyFilter(), omitDerivedReferences, includeContextMembershipProperty);
  }

  //-------------------------------------
  /**
   * A filter of property descriptors that can omit derived references, withholds
   * properties pointing to items without read or list access, and includes the
   * context membership property only when configured to.
   **/
  protected class JspTargetingConfigurationPropertyChoiceExpressionPropertyFilter implements PropertyFilter 
  {
    private PropertyFilter mFilter;
    private boolean mOmitDerivedReferences;
    private boolean mIncludeContextMembershipProperty;

    //-------------------------------------
    public JspTargetingConfigurationPropertyChoiceExpressionPropertyFilter 
      (PropertyFilter pFilter, boolean pOmitDerivedReferences, boolean pIncludeContextMembershipProperty) 
    {

      mFilter = pFilter;
      mOmitDerivedReferences = pOmitDerivedReferences;
      mIncludeContextMembershipProperty = pIncludeContextMembershipProperty;
    } 

    /**
     * Check access to the referenced item type and whether we allow the
     * context membership property
     **/
    public boolean acceptProperty(DynamicPropertyDescriptor dpd)
    {

      if (dpd instanceof RepositoryPropertyDescriptor) {

        RepositoryPropertyDescriptor rpd = (RepositoryPropertyDescriptor)dpd;
        RepositoryItemDescriptor itemDesc = rpd.getItemDescriptor();

        if (itemDesc != null) {
          JspTargetingExpressionContext ctx = (JspTargetingExpressionContext)getContext();
          ApplicationLogging logger = (ApplicationLogging)ctx;


          RepositoryItemDescriptor cid = null;

          // get the repository item descriptor
          // for property or component.
          cid = rpd.getPropertyItemDescriptor();
          if (cid == null)
            cid = rpd.getComponentItemDescriptor();

          // verify the item descriptor can be read
          if (cid != null)
          {              
            String itemDescriptorName = cid.getItemDescriptorName();
            Repository cid_r = cid.getRepository();
            String repName = cid_r.getRepositoryName();

            //If repository isn't secured, re-obtain it from the repository
            //manager to get a secured version of the repository.
            if (!(cid_r instanceof SecuredRepository)){                  
              RepositoryManager repMan = ctx.getRepositoryManager ();
              if (repMan != null) {
                // The manager may return a repository that is still not secured, or null. In
                // either case the access check below is skipped for this property.
                cid_r = repMan.getRepository(repName);
              }
            }


            // try to get a secured item descriptor.  If
            // unable to, reject the property.
            if (cid_r instanceof SecuredRepository) {            
              SecuredRepository secure_cid_r = (SecuredRepository)cid_r;
              try {
                // The descriptor is re-read from the secured repository so that access rights
                // apply to it. A lookup failure rejects the property.
                cid = secure_cid_r.getItemDescriptor(itemDescriptorName);
              } catch (RepositoryException e) {
					    if (logger.isLoggingError ())
						    logger.logError (e);
					    return false;
              }
            }          
            // A descriptor that is not secured gets no access check, and the property goes on to
            // the remaining checks.
            if (cid instanceof SecuredRepositoryItemDescriptor){
              // Don't allow properties that point to a item with unauthorized
              // access
              SecuredRepositoryItemDescriptor securedDesc =
                (SecuredRepositoryItemDescriptor)cid;
              try {
                // If any of these rights exist, this property is ok.
                if ( securedDesc.hasAccess(StandardAccessRights.READ) || 
                     securedDesc.hasAccess(StandardAccessRights.LIST)) {
                  // Passed, continue
                }
                else {
                  return false;
                }
              }
              catch (atg.security.SecurityException e) {
                // A security failure rejects the property without logging it.
                return false;
              }
            }
          } // if (cid != null)

          // The context membership property is decided here alone, bypassing both the wrapped
          // filter and the derived-reference check.
          RepositoryPropertyDescriptor cpd = itemDesc.getContextMembershipProperty();
          if (cpd != null && cpd.getName().equals(dpd.getName())) {
            return mIncludeContextMembershipProperty;
          }          
        }
      }

      boolean accept = mFilter.acceptProperty(dpd);

      if (!accept) {
        return false;
      }

      if (mOmitDerivedReferences) {
        // With derived references omitted, derived value-type properties are still accepted; only
        // derived non-value properties are dropped.
        if (BeanUtilities.isValueType (dpd))
          return true;
        return (!(dpd instanceof DerivedPropertyDescriptor));
      }

      return accept;
    }

    public boolean acceptProperty(PropertyDescriptor pProp)
    {	 
      return mFilter.acceptProperty(pProp);
    }
  } // JspTargetingConfigurationPropertyChoiceExpressionPropertyFilter


  //-------------------------------------
  /**
   * Look up the descriptors of the named properties in the bean info,
   * skipping names that have none.
   **/
  /*-------------------------------------------------------------------------*/
  protected ArrayList convertPropertyNamesToDescriptorList (ArrayList pPropertyList) {
    ArrayList descList = new ArrayList();
    DynamicBeanInfo info = getBeanInfo ();

    if (pPropertyList != null && info != null) {
      for (int i = 0; i < pPropertyList.size (); i++) {
        // Names with no descriptor are dropped silently, and the order of the remaining names is
        // kept.
        DynamicPropertyDescriptor propDesc = info.getPropertyDescriptor ((String)pPropertyList.get(i));
        
        if (propDesc != null) {
          descList.add (propDesc);
        }       
      }
    }    
    return descList;
    
  } // convertPropertyNamesToDescriptorList

  //-------------------------------------
  /**
   * Build the sorted choice tokens from the properties allowed by the
   * given configuration.
   **/
  /*-------------------------------------------------------------------------*/
  protected void constructChoicesFromPropertyConfiguration (RepositoryPropertyConfiguration pConfig) {
    
    ArrayList descList = new ArrayList();
    DynamicBeanInfo beaninfo = getBeanInfo ();
    Class coercionTargetClass = null;
    
    if (getCoercionTargetType() instanceof ClassType) {
      coercionTargetClass = ((ClassType)getCoercionTargetType()).getTypeClass();
    }
    DynamicPropertyDescriptor[] dpds;
    // If the configuration does not ask for bean info properties, or no descriptors are available,
    // the explicit include list is used instead.
    if (pConfig.getPropertiesFromBeaninfo () && 
        beaninfo != null &&
        (dpds = beaninfo.getPropertyDescriptors()) != null) { 
      
      boolean allowTransient = pConfig.isAllowTransient ();
      boolean allowNonUIQueryable = pConfig.isAllowNonUIQueryable ();
      boolean allowHidden = pConfig.isHidden ();
      boolean allowExpert = pConfig.isExpert ();
      boolean allowComponentArray = pConfig.isAllowComponentArrayType ();
      boolean allowGroup = pConfig.isAllowGroup ();
      boolean allowDerived = pConfig.isAllowDerived ();
      
      for (int i = 0; i < dpds.length; i++) {
        DynamicPropertyDescriptor dpd = dpds[i];
        String propertyName = dpd.getName ();
              
        boolean shouldExclude = pConfig.isPropertyExcluded(propertyName);
        boolean hidden = dpd.isHidden();      
        boolean expert = dpd.isExpert();      
        boolean queryable = dpd instanceof RepositoryPropertyDescriptor ? 
          ((RepositoryPropertyDescriptor)dpd).isQueryable() : true;
        // An absent "uiqueryable" value counts as queryable. Any value other than "true", in any
        // case, marks the property as not UI-queryable.
        String attrib = (String)dpd.getValue("uiqueryable");
        boolean uiqueryable = (attrib == null || attrib.equalsIgnoreCase("true"));
        boolean isValueType = BeanUtilities.isValueType (dpd);
        boolean isComponentType = !isValueType && !dpd.isMultiValued();
        boolean isComponentArray = !isValueType && dpd.isMultiValued ();
        // A group property is a Boolean property that carries a GroupName value.
        boolean isGroupProperty = dpd.getPropertyType () == Boolean.class && 
          dpd.getValue("GroupName") != null;
        boolean isDerived = dpd instanceof DerivedPropertyDescriptor;

        ApplicationLogging logger = (ApplicationLogging)getContext();
        
        if (logger.isLoggingDebug ()) {
          logger.logDebug ("Examining property: " + propertyName + "\n" + 
                           "  Property type: " + dpd.getPropertyType () + "\n" +      
                           "  Should exclude: " + shouldExclude + "\n" +
                           "  Hidden: " + hidden + "\n" +
                           "  Expert: " + expert + "\n" +
                           "  Queryable: " + queryable + "\n" +
                           "  UIQueryable: " + uiqueryable + "\n" +
                           "  isGroupProperty: " + isGroupProperty + "\n" +
                           "  isValueType: " + isValueType + "\n" +
                           "  isComponentArray: " + isComponentArray + "\n" +
                           "  isDerived: " + isDerived);                           
        }

        // Each allow flag lifts one restriction. Value types and single components are always
        // eligible, while component arrays are eligible only when the configuration allows them.
        if (!shouldExclude && 
            (allowHidden || !hidden) &&
            (allowExpert || !expert) &&
            (allowTransient || queryable) &&
            (allowNonUIQueryable || uiqueryable) &&
            (allowGroup || !isGroupProperty) &&
            (allowDerived || !isDerived) &&
            (isValueType ||
              isComponentType ||
               (isComponentArray && allowComponentArray))) {
          
          descList.add (dpd);

          if (logger.isLoggingDebug ()) {
            logger.logDebug ("\t Adding property " + propertyName);
          }          
        }
      }
    } 
    else {
      ArrayList includedPropertyList = pConfig.getIncludedPropertyList ();
      descList.addAll(convertPropertyNamesToDescriptorList (includedPropertyList));
    } 

//  now that we've assembled the set of properties, sort them
    Object[] objs = descList.toArray ();
    DynamicPropertyDescriptor[] descriptors = new DynamicPropertyDescriptor[objs.length];
    System.arraycopy (objs, 0, descriptors, 0, objs.length);
    ArraySorter.sort (descriptors, new PropertySortOrder ());

//  construct a complete token set based on this
    Expression tokens[] = null;

    int tokenIndex = 0;
    if (usesChoosePropertyToken ()) {
      // One extra slot holds the choose-property placeholder at index 0, so property tokens start
      // at index 1.
      tokens = new Expression[descriptors.length + 1];
      tokens[0] = CHOOSE_PROPERTY_TOKEN.createExpression (getContext ());
      tokenIndex++;
    }
    else {
      tokens = new Expression[descriptors.length];
    }


    for (int j = 0; j < descriptors.length; j++) {
      DynamicPropertyDescriptor dpd = descriptors[j];
      Class cl = dpd.getPropertyType ();
      boolean isMap = Map.class.isAssignableFrom(cl);

      //We allow maps of Repository items to be expandable so we can get at the repository item itself
      if (isMap) {
        Class componentType = dpd.getComponentPropertyType();
        if (componentType != null){
          // Maps of repository items are not forced to expand here; they follow the component and
          // coercion rules below. Other maps, including those with an unknown component type,
          // always become expandable PropertyExpressions, whatever the coercion target.
          isMap = !RepositoryItem.class.isAssignableFrom(componentType);
        }
      }

      boolean isComponentType = !BeanUtilities.isValueType (dpd) && !dpd.isMultiValued ();
      // With no coercion target, every property type counts as coercible.
      boolean isCoercable = (coercionTargetClass == null ||
                             coercionTargetClass.isAssignableFrom (cl));

      //'[B' is a byte array
      isCoercable = isCoercable && !"[B".equals(cl.getName());

      Expression expr = null;
      
      if (isMap || (isComponentType && isCoercable)) {
        
        expr = new PropertyExpression (dpd, null, this);
        expr.setContext (getContext());
      }
      else if (isCoercable) {
        expr = new PropertyTokenExpression (dpd, true, getContext ());
      }
      
      // Properties that are neither expandable nor coercible get no token.
      if (expr != null) { 
        
        tokens[tokenIndex] = expr;
        tokenIndex++;
      }            
    }

    if (tokenIndex < tokens.length)
      tokens = Arrays.copyOf (tokens, tokenIndex);

    setElements (tokens);
    setInitialized (true);
    // Listeners are notified only after the elements are set and the expression is marked
    // initialized.
    fireExpressionChanged (new ExpressionChangeEvent (this, this, 0));
      
  } // constructChoicesFromPropertyConfiguration

  //-------------------------------------
  /**
   * Always returns true.
   * @return <code>true</code>
   **/
  /*-------------------------------------------------------------------------*/
  protected boolean isExpert ()
  { 
    return true;
  }

  //-------------------------------------
  /**
   * Sub property choices use this same class.
   **/
  /*-------------------------------------------------------------------------*/
  public Class getSubPropertyChoiceClass () 
  {
    // This keeps the configuration-based filtering for nested property choices.
    return JspTargetingConfigurationPropertyChoiceExpression.class;
  }

  //-------------------------------------
  /**
   * Simple extension to sort choices based on the properties display sort string
   **/
  static class PropertySortOrder implements SortOrder {
    public int order (Object pObject1, Object pObject2) {
      DynamicPropertyDescriptor dpd1 = (DynamicPropertyDescriptor)pObject1;
      DynamicPropertyDescriptor dpd2 = (DynamicPropertyDescriptor)pObject2;

      if (dpd1 == null || dpd2 == null) {
        // Null descriptors compare as equal to anything, so their position is left unchanged.
        return 0;
      }
      // Display sort strings must be non-null. The ordering is case-sensitive String ordering, so
      // "Zip" sorts before "age".
      return dpd1.getDisplaySortString().compareTo(dpd2.getDisplaySortString());
    }
  }
}
