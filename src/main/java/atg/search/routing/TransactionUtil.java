package atg.search.routing;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;

import javax.transaction.TransactionManager;

/**
 * Class TransactionUtil provides transaction related utility methods.
 */
public class TransactionUtil
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/TransactionUtil.java#2 $$Change: 768669 $";
  
  /**
   * Enclose a block of code to be executed in a transaction by putting
   * that code in an abstract method defined by this class and executed
   * via this class.
   */
  public static abstract class RoutingTransactionAction 
  {
    /**
     * Method doWithTransaction 
     * @param pTM TransactionManager
     * @return Object
     */
    public Object doWithTransaction(TransactionManager pTM) throws RoutingException 
    {
      // This stays false if doInTransaction throws, which marks the work as unfinished for the
      // finally block.
      boolean bCompleted = false;
      TransactionDemarcation td = new TransactionDemarcation();
      try {
        td.begin(pTM, TransactionDemarcation.REQUIRED);
        // --- Do the actual work
        Object objResult = doInTransaction();
        bCompleted = true;
        return objResult;
      } 
      catch (TransactionDemarcationException tde) {
        // Only demarcation failures are wrapped here. A RoutingException from doInTransaction
        // propagates unchanged.
        throw new RoutingResourceException(tde);          
      }
      finally {
        try {
          // A rollback is requested only when this demarcation created the transaction and the
          // work did not finish.
          td.end(td.isTransactionCreated() && !bCompleted);
        }
        catch (TransactionDemarcationException tde) {
          // A failure to end is raised only after successful work. Otherwise it is dropped, so the
          // exception from doInTransaction is not replaced.
          if (bCompleted)
            throw new RoutingResourceException(tde);
        }
      }
    }
    
    /**
     * Method doInTransaction
     * @return Object
     */
    protected abstract Object doInTransaction() throws RoutingException;
    
  } //-- END RoutingTransactionAction (abstract)
  
} //-- END class TransactionUtil
