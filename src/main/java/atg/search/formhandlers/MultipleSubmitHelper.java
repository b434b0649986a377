package atg.search.formhandlers;

import atg.droplet.DropletFormException;
import atg.droplet.GenericFormHandler;
import atg.search.routing.command.search.QueryRequest;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

/**
 * Form handler that allows multiple query form handlers
 * to be updated simultaneously.
 *  */
public class MultipleSubmitHelper
  extends GenericFormHandler
{

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/MultipleSubmitHelper.java#2 $$Change: 768669 $";
 
  /**
   * The question.
   */
  private String mQuestion;
  
  /**
   * The Query form handlers.
   */
  private QueryFormHandler [] mQueryFormHandlers;

  /**
   * The XML display indicator.
   */
  private boolean mShowXml;
  
  /**
   * The dispaly detailed result indicator.
   */
  private boolean mShowDetailedResults;

  /**
   * @return the queryFormhandlers
   *
   */
  public QueryFormHandler [] getQueryFormhandlers () {
    return mQueryFormHandlers;
  }

  /**
   * @param pQueryFormHandler the queryFormhandlers to set
   *
   */
  public void setQueryFormHandlers (QueryFormHandler [] pQueryFormHandler) {
    mQueryFormHandlers = pQueryFormHandler;
  }
  public String getQuestion() {
    return mQuestion;
  }
  public void setQuestion(String pQuestion) {
    mQuestion = pQuestion;
  }

  /**
   * Updates multiple query form handler's query string simultaneously.
   * @param pRequest The Dynamo Http servlet request.
   * @param pResponse The Dynamo HTTP servlet response.
   * 
   * @return whether to continue processing this request.
   * 
   * @exception DropletFormException if custom logic forces the processing
   * of this form to end.
   */
  public boolean handleQuestion 
    (DynamoHttpServletRequest pRequest,
     DynamoHttpServletResponse pResponse) 
          throws DropletFormException {

    // The base after-set processing runs before the question is copied.
    super.afterSet (pRequest, pResponse);

    QueryFormHandler [] qfhs = this.getQueryFormhandlers ();
    // A null handler array leaves nothing to update, and the handler still continues.
    if (qfhs != null) {
      for (int ii = 0; ii < qfhs.length; ii++) {
        ((QueryRequest) qfhs [ii].getSearchRequest ()).setQuestion (this.getQuestion ());
      } // end for 
    }

    // This always continues request processing and never throws.
    return true;
  }
  
  /**
   * Gets the XML Indicator.
   * 
   * @returns boolean the XML indicator.
   */
  public boolean isShowXml () {
    return mShowXml;
  }
  
  /**
   * Sets the XML Indicator.
   * @param pShowXml boolean the XML Indicator.
   */
  public void setShowXml (boolean pShowXml) {
    this.mShowXml = pShowXml;
  }
  
  /**
   * Gets the Detailed Results Indicator.
   * 
   * @returns boolean the Detailed Results indicator.
   */
  public boolean isShowDetailedResults () {
    return mShowDetailedResults;
  }
  
  /**
   * Sets the Detailed REsults Indicator.
   * @param pShowDetailedResults boolean the Detailed Result Indicator.
   */
  public void setShowDetailedResults (boolean pShowDetailedResults) {
    this.mShowDetailedResults = pShowDetailedResults;
  }

} // end MultipleSubmitHelper
