package atg.cim.model.database;

import java.util.LinkedList;
import java.util.List;

/**
 * The Datasource class represents a datasource tag inside a dbinit.xml
 * file and holds the ids of its schemas.
 */
public class Datasource {
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/database/Datasource.java#2 $$Change: 768683 $";

  private String mId;
  private List<String> mSchemas;

  /**
   * Creates a data source with a null name and an empty
   * set of ordered schemas.
   */
  public Datasource() {
    mId = null;
    // The LinkedList keeps schema ids in the order they are added, which is the schema order the
    // getters promise.
    mSchemas = new LinkedList<String>();
  }


  /**
   * @return the name of this data source.
   */
  public String getId() {
    return mId;
  }


  /**
   * Sets the name of this data source.
   *
   * @param pId The new name.
   */
  public void setId(String pId) {
    mId = pId;
  }


  /**
   * @return the schemas for this datasource in proper order.
   */
  public List<String> getSchemas() {
    return mSchemas;
  }

  /**
   * Sets the schemas for this data source.
   *
   * @param pSchemas The schemas in proper order.
   */
  public void setSchemas(List<String> pSchemas) {
    // Stores the given list itself, so later changes by the caller show through here.
    mSchemas = pSchemas;
  }

  /**
   * Adds a schema to the ordered set of schemas of this
   * data source.
   */
  public void addSchema(String pSchemaId) {
    // Appends to the end and keeps duplicates.
    mSchemas.add(pSchemaId);
  }

}
