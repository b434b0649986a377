/*
 * Plain mutable holder of one collected value, filled through setters and read back by whoever
 * applies the update. Every field starts null, and nothing checks or converts them.
 */
package atg.repository.search.indexing.config;

/**
 * One property value a collector found for an item: the property and output
 * names, the type, the value, and the key that selects the documents to
 * update (such as "$repositoryId==prod1").
 */
public class SearchUpdateOutputProperty
{
  private String mOutputName;
  private String mPropertyName;
  /**
   * The type is kept as a free string, not as a PropertyTypeEnum, and is never parsed here.
   */
  private String mPropertyType;
  private String mPropertyValue;
  /**
   * The key is stored as given; this class never parses it.
   */
  private String mKey;

  public String getOutputName() { return mOutputName; }
  public void setOutputName(String pOutputName) { mOutputName = pOutputName; }

  public String getPropertyName() { return mPropertyName; }
  public void setPropertyName(String pPropertyName) { mPropertyName = pPropertyName; }

  public String getPropertyType() { return mPropertyType; }
  public void setPropertyType(String pPropertyType) { mPropertyType = pPropertyType; }

  public String getPropertyValue() { return mPropertyValue; }
  public void setPropertyValue(String pPropertyValue) { mPropertyValue = pPropertyValue; }

  public String getKey() { return mKey; }
  public void setKey(String pKey) { mKey = pKey; }

  public String toString()
  {
    // Unset fields print as null, for example "SearchUpdateOutputProperty(null: price=9 [null])".
    return "SearchUpdateOutputProperty(" + mKey + ": " + mOutputName + "=" + mPropertyValue +
      " [" + mPropertyType + "])";
  }
}
