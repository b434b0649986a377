package atg.repository.search.indexing.specifier;

/**
 * This class holds all the security constraints on an item
 */
public class SecurityConstraints {

  /**
   * <p>Used to generate a version string for this class.</p>
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/specifier/SecurityConstraints.java#2 $$Change: 768669 $";

  /**
   * The array is stored and returned as given, not copied, so a caller's later changes to it show
   * up here.
   */
  String[] mGroups;

  /** 
   * returns the groups that should be the constraints on
   * which user groups can see this document in the result set
   */
  public String[] getGroups() {
    return mGroups;
  }

  /**
   * Create SecurityConstraints object.
   */
  public SecurityConstraints(String[] pGroups) {
    mGroups = pGroups;
  }

  /**
   * Return text representation of this security constraint
   */
  public String toString() {
    StringBuffer strbuf = new StringBuffer(getClass().getName());
    strbuf.append("(");
    // A null array prints as "(null)" after the class name and an empty one as "()". Groups a and
    // b print as "(a,b)".
    if(getGroups() == null)
      strbuf.append(getGroups());
    else
      for(int i = 0; i < getGroups().length; i ++) {
        if(i != 0)
          strbuf.append(",");
        strbuf.append(getGroups()[i]);
      }
    strbuf.append(")");
    return strbuf.toString();
  }
}
