package atg.process.action;

import atg.repository.MutableRepository;

/**
 * A class which configures the delete subject action.
 */

public class DeleteSubjectConfiguration {
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/DeleteSubjectConfiguration.java#2 $$Change: 768666 $";


  /**
   * The repository containing the subject to be deleted
   */

  MutableRepository mSubjectRepository;

  /**
   * The type of the subject in the repository
   */

  String mSubjectType;

  /**
   * Returns the current value of the subject repository property.
   */

  public MutableRepository getSubjectRepository () {
    // Null until set; DeleteSubject.configure rejects a null repository.
    return mSubjectRepository;
  }

  /**
   * Sets the subject repository property.
   */

  public void setSubjectRepository (MutableRepository pSubjectRepository) {
    mSubjectRepository = pSubjectRepository;
  }

  /**
   * Returns the current value of the subject type property.
   */

  public String getSubjectType () {
    // Null until set; DeleteSubject.configure rejects a null type, and no other validation happens
    // here.
    return mSubjectType;
  }

  /**
   * Sets the subject type property.
   */

  public void setSubjectType (String pSubjectType) {
    mSubjectType = pSubjectType;
  }
}
