package atg.ui.pipelineditor.expression;

import atg.ui.expreditor.Construct;
import atg.xcl.Xcl;
import atg.xcl.XclContext;

//--------------------------------------------------------------------------------
/**
 *  Gives access to the constructs of the pipeline expression grammar.
 */
public class PipelineExpressionGrammar
{
  /**
   *  DevVersion string and Perforce keystrings
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/expression/PipelineExpressionGrammar.java#2 $$Change: 768647 $";

  /**
   *  Context built from the pipeline grammar template.
   */
  XclContext mCtx = Xcl.getTemplate("atg.ui.pipelineditor.expression.pipeline-grammar").createContext();


  //--------------------------------------------------------------------------------
  /**
   *  Gets a construct based on its ID.
   *
   *@param  pId  the ID of the construct to find
   *@return      the construct with the given ID, or <CODE>null</CODE> if there isn't
   *      one found
   */
  public Construct getConstruct(String pId)
  {
    // Looks the ID up in a context created for this grammar instance. A cast error results if the
    // element is not a Construct.
    return (Construct)mCtx.getElement(pId);
  }
}
