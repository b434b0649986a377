/*
 * Holds one mutable name/value pair plus an untyped parent reference; toString joins name and
 * value with an equals sign, so name "table" with a null value prints as table=null.
 */
package atg.eclipse.repository.attribute;

/**
 * One XML attribute of a repository definition element: its name, its value as text and the
 * model object (a PropertyAwareObject, or null while it is being entered) that it belongs to.
 */
public class Attribute {

  private String mName;

  private String mValue;

  /**
   * Typed as Object, so callers cast it themselves; nothing here checks or constrains its kind.
   */
  private Object mParent;

  public Attribute(String pName, String pValue, Object pParent) {
    mName = pName;
    mValue = pValue;
    mParent = pParent;
  }

  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
  }

  public String getValue() {
    return mValue;
  }

  public void setValue(String pValue) {
    mValue = pValue;
  }

  public Object getParent() {
    return mParent;
  }

  public void setParent(Object pParent) {
    mParent = pParent;
  }

  public String toString() {
    return mName + "=" + mValue;
  }
}
