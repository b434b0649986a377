package atg.commerce.order;

import atg.commerce.CommerceException;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.repository.MutableRepositoryItem;
import atg.service.dynamo.LangLicense;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Observable;
import java.util.ResourceBundle;
import java.util.Set;

//--------------------------------------------------
//  public class definition
//--------------------------------------------------
/**
 * <p>
 * This class is the default implementation of a relationship
 * between a CostCenter and a ShippingGroup.  The
 * class relies on the extension of the CommerceIdentifierImpl
 * class to implement the CommerceIdentifier interface.
 * Refer to that class for more information.
 */
public class CostCenterShippingGroupRelationship
  extends CommerceIdentifierImpl
  implements CostCenterRelationship, ShippingGroupRelationship, 
             ChangedProperties
{
  //----------------------------------------
  //  class constants
  //----------------------------------------
  /** Revision information. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/CostCenterShippingGroupRelationship.java#2 $$Change: 768796 $";

  /** Resource file path. */
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

  //----------------------------------------
  //  class members
  //----------------------------------------
  /** Used to retrieve localized resource strings. */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle( MY_RESOURCE_NAME, LangLicense.getLicensedDefault() );
  
  //----------------------------------------
  //  instance variables
  //----------------------------------------

  // ---------------------------------------------------
  //  Property: RelationshipClassType
  //    This property is used to specify the Class of 
  //    the RelationshipType.
  // ---------------------------------------------------

  /** This property is used to specify the Class of the RelationshipType.<BR> */
  public String getRelationshipClassType() {
    // All typed properties live in the repository item, so every getter and setter here throws a
    // RuntimeException until setRepositoryItem has been called.
    return (String) getPropertyValue( PropertyNameConstants.RELATIONSHIPCLASSTYPE );
  }
  
  public void setRelationshipClassType( String pRelationshipClassType ) {
    setPropertyValue( PropertyNameConstants.RELATIONSHIPCLASSTYPE, pRelationshipClassType );
  }

  // ---------------------------------------------------
  //  Property: RelationshipType
  //    This property is used to specify the type 
  //    of relationship that exists between the CostCenter
  //    and ShippingGroup.
  // ---------------------------------------------------

  /** This property is used to specify the type of the relationship between the CostCenter and ShippingGroup.<BR> */
  public int getRelationshipType() {
    // Reading an unset type writes the default into the repository item, which also marks the
    // relationship changed.
    String relType = (String) getPropertyValue( PropertyNameConstants.RELATIONSHIPTYPE );

    if( relType == null ) {
      // The int getter and the string getter store the same default, so the stored value is the
      // same whichever is called first.
      setPropertyValue( PropertyNameConstants.RELATIONSHIPTYPE, "CCSHIPPINGAMOUNTREMAINING" );
      // type code of CCSHIPPINGAMOUNTREMAINING
      return 602;
    }

    return RelationshipTypes.stringToType( relType );
  }

  public void setRelationshipType( int pType ) throws InvalidTypeException {
    // only CCSHIPPINGAMOUNT (601) and CCSHIPPINGAMOUNTREMAINING (602) are allowed
    if ( ( pType != 601 )   &&
         ( pType != 602 ) 
        ) {
            // The rejected code is turned back into its name for the error message.
            Object[] msgArgs = {RelationshipTypes.typeToString(pType)};
       throw new InvalidTypeException( ResourceUtils.getMsgResource( "InvalidRelationshipType", 
                                                                      MY_RESOURCE_NAME, 
                                                                      sResourceBundle, msgArgs ) );
    }

    // The type is stored as its name, not its int code; getRelationshipType converts it back.
    setPropertyValue( PropertyNameConstants.RELATIONSHIPTYPE, RelationshipTypes.typeToString( pType ) );
  }

  public String getRelationshipTypeAsString() {
    String relType = (String) getPropertyValue( PropertyNameConstants.RELATIONSHIPTYPE );

    if( relType == null ) {
      setPropertyValue( PropertyNameConstants.RELATIONSHIPTYPE, "CCSHIPPINGAMOUNTREMAINING" );
      return "CCSHIPPINGAMOUNTREMAINING";
    }

    return relType;
  }
  
  public void setRelationshipTypeAsString( String pType ) throws InvalidTypeException {
    // A null name throws NullPointerException here rather than InvalidTypeException, and the
    // comparison is case-sensitive.
    if( !pType.equals( "CCSHIPPINGAMOUNT" ) && 
        !pType.equals( "CCSHIPPINGAMOUNTREMAINING" ) 
        ) {
            Object[] msgArgs = {pType};
        throw new InvalidTypeException( ResourceUtils.getMsgResource( "InvalidRelationshipType", 
                                                                       MY_RESOURCE_NAME, 
                                                                       sResourceBundle, msgArgs ) );
    }

    setPropertyValue( PropertyNameConstants.RELATIONSHIPTYPE, pType );
  }

  // ---------------------------------------------------
  //  Property ShippingGroup
  // ---------------------------------------------------
  private ShippingGroup mShippingGroup = null;

  public ShippingGroup getShippingGroup() {
    return mShippingGroup;
  }

  public void setShippingGroup( ShippingGroup pShippingGroup ) {
    // The field is set before the callback, so it keeps the new group even when the callback
    // fails.
    mShippingGroup = pShippingGroup;
    try {
      // DuplicateRelationshipException extends CommerceException, so a group that already holds
      // this relationship does not stop the assignment.
      pShippingGroup.addCostCenterRelationship( this );
    }
    catch( CommerceException e ) {
      // Ignored: the ShippingGroup is assumed to already contain this relationship.
    }
    // The shipping group is held in a field, not the repository item, so its change is recorded by
    // name here.
    addChangedProperty(PropertyNameConstants.SHIPPINGGROUP);
  }

  // ---------------------------------------------------
  //  Property CostCenter
  // ---------------------------------------------------
  private CostCenter mCostCenter = null;

  public CostCenter getCostCenter() {
    return mCostCenter;
  }

  public void setCostCenter( CostCenter pCostCenter ) {
    mCostCenter = pCostCenter;
    try {
      // As with the shipping group, an exception because the cost center already holds this
      // relationship is swallowed.
      pCostCenter.addShippingGroupRelationship( this );
    }
    catch( CommerceException e ) {
      // Ignored: the CostCenter is assumed to already contain this relationship.
    }
    addChangedProperty(PropertyNameConstants.COSTCENTER);
  }

  // ---------------------------------------------------
  //  Property Amount
  // ---------------------------------------------------

  /** This property is used to specify the amount taken from the Order's Total<BR> */
  public double getAmount() {
    Double amount = (Double) getPropertyValue( PropertyNameConstants.AMOUNT );
    // An unset amount reads as 0.0.
    return ( amount == null ) ? 0.0 : amount.doubleValue();
  }

  public void setAmount( double pAmount ) {
    // Writing only on a real change keeps an equal value from marking the relationship changed;
    // setting 0.0 on an unset amount writes nothing.
    if (getAmount() != pAmount) setPropertyValue( PropertyNameConstants.AMOUNT, new Double( pAmount ) );
  }

    //-------------------------------------
  /**
   * Called by changed objects to collect changed properties.
   **/
  public void update(Observable o, Object arg) {
    // Only property names are accepted; a null arg reaches the else branch and throws
    // NullPointerException from arg.getClass().
    if(arg instanceof String) {
      addChangedProperty((String)arg);
    } else {
      throw new RuntimeException("Observable update for " + getClass().getName() +
				 " was received with arg type " +
				 arg.getClass().getName() + ":" + arg);
    }
  }

  // ---------------------------------------------------
  //  Property SaveAllProperties
  // ---------------------------------------------------

  /** If true, all properties are saved regardless of changed properties */
  private boolean mSaveAllProperties = false;
  public boolean getSaveAllProperties ()
    { return mSaveAllProperties; }
  public void setSaveAllProperties (boolean pSaveAllProperties)
    { mSaveAllProperties = pSaveAllProperties; }
  
  // ---------------------------------------------------
  //  Property Changed
  // ---------------------------------------------------
  
  /** True if one or more properties have been changed. */
  private boolean mChanged = false;

  /** Return true if this relationship is changed */
  public boolean isChanged() {
    // The null check avoids creating an empty set just to answer.
    return mChanged || ( mChangedProperties != null && !getChangedProperties().isEmpty() );
  }

  /** Used to denote this relationship has been changed */
  public void setChanged( boolean pChanged ) { mChanged = pChanged; }
  
  // ---------------------------------------------------
  //  Property ChangedProperties
  // ---------------------------------------------------

  /** List of changed properties */
  private HashSet mChangedProperties = null;

  /** Returns a Set of changed properties */
  public Set getChangedProperties(){
    if ( mChangedProperties == null ) {
      // Created on first use, so relationships that are never changed do not allocate a set.
      mChangedProperties = new HashSet(7);
    }
    return mChangedProperties;
  }

  /** Adds a property name to the list of changed properties */
  public void addChangedProperty(String pPropertyName) {
    getChangedProperties().add(pPropertyName);
  }
  
  /**
   * Clear the changes properties.  Axiom:  When a repository item is saved the changed properties 
   * should be sufficient to save the item.  
   **/
  public void clearChangedProperties(){
    // Only the recorded names are cleared; the changed flag is left as it is.
    if(mChangedProperties == null) {
      return;
    }
    mChangedProperties.clear();
  }
  
  // ---------------------------------------------------
  //  Property RepositoryItem
  // ---------------------------------------------------

  /** Reference to the repository item mapped to the CostCenterShippingGroupRelationship. */
  private MutableRepositoryItem mRepositoryItem = null;

  public MutableRepositoryItem getRepositoryItem() { return mRepositoryItem; }
  
  public void setRepositoryItem(MutableRepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  // ---------------------------------------------------
  //  Property propertyValue
  // ---------------------------------------------------

  /**
   * Gets the value of the property with name pPropertyName.
   *
   * @param pPropertyName the name of the property for which to get the value
   * @return the value of the property 
   **/
  public Object getPropertyValue( String pPropertyName ) {
    MutableRepositoryItem mutItem = getRepositoryItem();
    
    if( mutItem == null ) {
      throw new RuntimeException( MessageFormat.format( Constants.NULL_REPITEM_IN_RELATIONSHIP, getId() ) );
    }

    return mutItem.getPropertyValue( pPropertyName );
  }
  
  /** 
   * Set the value of the property with name pPropertyName.
   *
   * @param pPropertyName the name of the property for which to set the value 
   * @param pPropertyValue the value of the property
   **/
  public void setPropertyValue( String pPropertyName , Object pPropertyValue ) {
    MutableRepositoryItem mutItem = getRepositoryItem();
    
    if( mutItem == null ) {
      throw new RuntimeException( MessageFormat.format( Constants.NULL_REPITEM_IN_RELATIONSHIP, getId() ) );
    }

    mutItem.setPropertyValue( pPropertyName, pPropertyValue );
    // Every write marks the relationship changed, even when the value is equal to the old one.
    setChanged( true );
  }

}
