package atg.md;

/**
 * A VariableMetaData is an object that encapsulates meta data for variables 
 * of a Cube. A Cube is a logical abstraction that defines a collection
 * of variables that represent facts, and one or more Dimensions
 * that define a logical location for each variable.
 * <p>
 * Each VariableMetaData object stores information about each variable
 * stored in the Cube.  Note that VariableMetaData objects are intended 
 * to be shared among instances of Variable objects. 
 */
public interface VariableMetaData {

  /**
   * Class Version
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/md/VariableMetaData.java#2 $$Change: 768647 $";

  /** Get the name of the variable, this is usually the actual name or
   * alias to the variable that is commonly referred to by a user.
   * @return Variable name
   * @exception MDException when an error occurs during the fetch operation.
   */
  public String getVariableName() throws MDException;

  /**
   * Get the Class type associated with a variable, e.g., Long, Double, etc.
   *
   * @return Variable type
   * @exception MDException when an error occurs during the fetch operation.
   */
  public Class getVariableType() throws MDException;
}
