/*
 * Turns a collection of ranking-property items into displayable weights. Entries named by the two
 * special constants set the relevance and field relative weights directly. Every other entry
 * becomes a DisplayableRankingProperty whose absolute weight is scaled into the share left over
 * from 100. initialize must run before the getters reflect a collection, and it writes into the
 * shared relevance, field and properties objects rather than replacing them.
 */
package atg.search.web.assetmanager;

import atg.repository.RepositoryItem;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.repository.servlet.RepositoryFormHashtable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ResultPrioritizationValues {
  
  //---------------------------------------
  //  Constants
  //---------------------------------------
  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/classes/atg/search/web/assetmanager/ResultPrioritizationValues.java#2 $$Change: 768817 $";

  /**
   * Compared with equals against the available ranking property's name, so matching is exact and
   * case-sensitive.
   */
  public static final String PROPERTY_NAME_FIELD = "$field";
  public static final String PROPERTY_NAME_RELEVANCE = "$relevance";
  
  //---------------------------------------
  //  Members
  //---------------------------------------
  boolean mInitialized = false;
  
  //---------------------------------------
  //  Properties
  //---------------------------------------
  //---------------------------------------
  /*
   * IndividualPropertyRankingProperties
   */
  ArrayList mIndividualPropertyRankingProperties;

  public void setIndividualPropertyRankingProperties(ArrayList pIndividualPropertyRankingProperties) {
    mIndividualPropertyRankingProperties = pIndividualPropertyRankingProperties;
  }

  public ArrayList getIndividualPropertyRankingProperties() {
    return mIndividualPropertyRankingProperties;
  }
  
  //---------------------------------------
  /*
   * FieldRankingProperties
   */
  DisplayableRankingProperty mFieldRankingProperty = new DisplayableRankingProperty();

  public void setFieldRankingProperty(DisplayableRankingProperty pFieldRankingProperty) {
    mFieldRankingProperty = pFieldRankingProperty;
  }

  public DisplayableRankingProperty getFieldRankingProperty() {
    return mFieldRankingProperty;
  }
  
  //---------------------------------------
  /*
   * RelevanceRankingProperties
   */
  DisplayableRankingProperty mRelevanceRankingProperty = new DisplayableRankingProperty();

  public void setRelevanceRankingProperty(DisplayableRankingProperty pRelevanceRankingProperty) {
    mRelevanceRankingProperty = pRelevanceRankingProperty;
  }

  public DisplayableRankingProperty getRelevanceRankingProperty() {
    return mRelevanceRankingProperty;
  }

  //---------------------------------------
  /*
   * PropertiesRankingProperties
   */
  DisplayableRankingProperty mPropertiesRankingProperty = new DisplayableRankingProperty();

  public void setPropertiesRankingProperty(DisplayableRankingProperty pPropertiesRankingProperty) {
    mPropertiesRankingProperty = pPropertiesRankingProperty;
  }

  public DisplayableRankingProperty getPropertiesRankingProperty() {
    return mPropertiesRankingProperty;
  }
  
  //---------------------------------------
  //  Methods
  //---------------------------------------
  /**
   * Initialize the class.
   *
   */
  public void initialize(Collection pRankingProperties, 
                         SearchConfigurationPropertyManager pSearchConfigurationPropertyManager)
  {
    //Loop through the ranking properties and set the allocation parameters.
    Iterator it;
    ArrayList propertiesRankingProperties = new ArrayList();
    float totalAbsoluteWeight = 0f;
    // A new list is made on each call, so individual entries do not pile up across calls. The
    // relevance and field objects are reused, so a collection lacking one of them keeps that
    // object's earlier weight, or 0 on a fresh instance.
    setIndividualPropertyRankingProperties(new ArrayList());
    
    it = pRankingProperties.iterator();
    while(it.hasNext()){
      Object obj = it.next();
      RepositoryItem prop = null;
      if(obj instanceof RepositoryItem){
        prop = (RepositoryItem)obj;
      }else{
        // Any element that is not a RepositoryItem is cast to RepositoryFormHashtable, so other
        // element types throw ClassCastException.
        prop = ((RepositoryFormHashtable)obj).getRepositoryItem();
      }
       
      RepositoryItem avProp = (RepositoryItem)prop.getPropertyValue(pSearchConfigurationPropertyManager.getRankingPropertyAvailableRankingPropertyPropertyName());
      String name = (String)avProp.getPropertyValue(pSearchConfigurationPropertyManager.getAvailableRankingPropertyPropertyNamePropertyName());
      // get the weight of the prop
      float weight = ((Float)prop.getPropertyValue(pSearchConfigurationPropertyManager.getRankingPropertyWeightingPropertyName())).floatValue();
      if(name.equals(PROPERTY_NAME_RELEVANCE)){
        getRelevanceRankingProperty().setRelativeWeight(weight);
      }
      else if(name.equals(PROPERTY_NAME_FIELD))
      {
        // this is a special case, again...
        getFieldRankingProperty().setRelativeWeight(weight);
        // Only the field entry keeps its repository id; the relevance entry records just its
        // weight.
        getFieldRankingProperty().setRepositoryId(prop.getRepositoryId());
      }
      else {
        // name will be in the form of the propertyName e.g. alpha
        // we need to create a displayable property...
        DisplayableRankingProperty drp = new DisplayableRankingProperty();
        drp.setRepositoryId(prop.getRepositoryId());
        drp.setPropertyName(name);
        drp.setDisplayName(prop.getItemDisplayName());
        drp.setAbsoluteWeight(weight);
        // Only the ordinary properties add to this total, which becomes the denominator for their
        // relative weights.
        totalAbsoluteWeight += weight;
        getIndividualPropertyRankingProperties().add(drp);
      }
    }

    // The remaining share is 100 minus relevance and field; for example, relevance 30 and field 20
    // leave 50. The share goes negative if the two add up to more than 100.
    getPropertiesRankingProperty().setRelativeWeight(100f - getRelevanceRankingProperty().getRelativeWeight() - getFieldRankingProperty().getRelativeWeight());
    
    Iterator iter = getIndividualPropertyRankingProperties().iterator();
    DisplayableRankingProperty drp;
    while(iter.hasNext())
    {
      drp = (DisplayableRankingProperty)iter.next();
      // Each property gets its fraction of the total absolute weight times the remaining share.
      // For example, alpha 1 and beta 3 with a share of 50 give 1/4*50 = 12.5 and 3/4*50 = 37.5. A
      // zero total yields 0 instead of dividing by zero.
      drp.setRelativeWeight(totalAbsoluteWeight == 0f ? 0f : (drp.getAbsoluteWeight()/totalAbsoluteWeight) * getPropertiesRankingProperty().getRelativeWeight());
    }
  }
  
  
  // A ranking property with its absolute and relative weights, for display.
  public class DisplayableRankingProperty{
    /**
     * The id is left null for the relevance entry and for entries never seen in a collection.
     */
    String mRepositoryId=null;
    public void setRepositoryId(String pRepositoryId){ mRepositoryId = pRepositoryId; }
    public String getRepositoryId() { return mRepositoryId; }
    
    String mPropertyName=null;
    public void setPropertyName(String pPropertyName){ mPropertyName = pPropertyName; }
    public String getPropertyName() { return mPropertyName; }
    
    String mDisplayName=null;
    public void setDisplayName(String pDisplayName){ mDisplayName = pDisplayName; }
    public String getDisplayName() { return mDisplayName; }
    
    /**
     * Holds the raw weighting value as read; only the individual properties set it.
     */
    float mAbsoluteWeight = 0f;
    public void setAbsoluteWeight(float pAbsoluteWeight){ mAbsoluteWeight = pAbsoluteWeight; }
    public float getAbsoluteWeight() { return mAbsoluteWeight; }
    
    /**
     * Holds a percentage of 100: either set directly (relevance, field, properties share) or
     * derived from the absolute weight in initialize.
     */
    float mRelativeWeight = 0f;
    public void setRelativeWeight(float pRelativeWeight){ mRelativeWeight = pRelativeWeight; }
    public float getRelativeWeight() { return mRelativeWeight; }
  }
}
