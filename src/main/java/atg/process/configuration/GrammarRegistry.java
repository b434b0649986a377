package atg.process.configuration;

import java.io.Serializable;

/**
 * GrammarRegistry contains a set of class and filenames for grammar
 * extensions.
 *
 */
public class GrammarRegistry
  implements Serializable
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/configuration/GrammarRegistry.java#2 $"
    + "$Change: 768666 $";

  /**
   * The class-name and file-name arrays are set separately. Nothing here checks that they have
   * equal lengths or correspond by index.
   */
  String[] mGrammarExtensionClassNames;
  String[] mGrammarExtensionFileNames;

  //---------------------------------------
  /** Return the list of grammar extension classes  **/
  public String[] getGrammarExtensionClassNames () {
    return mGrammarExtensionClassNames;
  }

  //---------------------------------------
  /** Set the list of grammar extension classes  **/
  public void setGrammarExtensionClassNames (String[] pGrammarExtensionClassNames) {
    // The caller's array is kept by reference, and null is accepted.
    mGrammarExtensionClassNames = pGrammarExtensionClassNames;
          
  }

  //---------------------------------------
  /** Return the list of grammar extension filenames  **/
  public String[] getGrammarExtensionFileNames () {
    return mGrammarExtensionFileNames;
  }

  //---------------------------------------
  /** Set the list of  grammar extension filenames  **/
  public void setGrammarExtensionFileNames (String[] pGrammarExtensionFileNames) {
    mGrammarExtensionFileNames = pGrammarExtensionFileNames;
          
  }

}
