/*
 * Holds one property constraint and converts it between object and prop element: an optional value
 * type, a required property name and an optional value. getAttributeXML writes the type only when
 * set and always requires the name. getBodyXML writes the value as element text only when present.
 * createFromParser reads the same three parts back, and equals and hashCode cover all three.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A constraint on one property of the documents: &lt;prop type=".." name=".."&gt;value&lt;/prop&gt;.
 * Without a value it only asks that the document has the property.
 */
public class PropConstraint extends BaseConstraint {

  static final String PROP = "prop";
  private static final String TYPE = "type";
  private static final String NAME = "name";

  private PropType mType;
  private String mName;
  private String mValue;

  public PropType getType() {
    return mType;
  }

  public void setType(final PropType pType) {
    mType = pType;
  }

  public String getName() {
    return mName;
  }

  public void setName(final String pName) {
    mName = pName;
  }

  public String getValue() {
    return mValue;
  }

  public void setValue(final String pValue) {
    mValue = pValue;
  }

  @Override
  public String getRequestTag() {
    return PROP;
  }

  @Override
  protected void getAttributeXML(final StringBuilder sb) throws IncompleteCommandException {
    appendOptionalAttr(sb, TYPE, getType());
    appendRequiredAttr(sb, NAME, getName());
  }

  @Override
  protected void getBodyXML(final StringBuilder sb) throws IncompleteCommandException {
    // A null value means an existence test, so no body text is written.
    if (getValue() != null)
      appendRequiredValue(sb, getValue());
  }

  @Override
  protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
    // The type attribute text, possibly missing, goes straight to PropType.valueOf, which may
    // return null.
    setType(PropType.valueOf(pRoot.getStringAttrVal(TYPE)));
    setName(pRoot.getStringAttrVal(NAME));
    String value = pRoot.getValue();
    // Empty element text is stored as null, so <prop name="x"></prop> and <prop name="x"/> both
    // read back as existence tests and compare equal.
    setValue((value == null || value.length() == 0) ? null : value);
    return this;
  }

  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof PropConstraint))
      return false;
    PropConstraint p = (PropConstraint) pObject;
    return Diff.compare(getType(), p.getType()) && Diff.compare(getName(), p.getName())
      && Diff.compare(getValue(), p.getValue());
  }

  @Override
  public int hashCode() {
    return HashUtil.hashCode(getType()) + HashUtil.hashCode(getName()) + HashUtil.hashCode(getValue());
  }
}
