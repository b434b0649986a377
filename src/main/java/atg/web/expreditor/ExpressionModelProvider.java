package atg.web.expreditor;

/** An interface that returns instances of expression models on demand. */

public interface ExpressionModelProvider {
  /** The class version string. */
  public static final String CLASS_VERSION = 
    "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/ExpressionModelProvider.java#2 $$Change: 768647 $";

  /** Returns an instance of {@link ExpressionModel expression model}. */
  
  public ExpressionModel getModel(String pId) throws ExpressionModelException;
}
