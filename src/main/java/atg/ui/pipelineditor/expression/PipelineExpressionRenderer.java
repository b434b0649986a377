package atg.ui.pipelineditor.expression;

import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.DefaultExpressionVisitor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.TokenExpression;
import atg.ui.pipelineditor.common.PipelineConstants;

import java.text.MessageFormat;

//--------------------------------------------------------------------------------
/**
 *  Renders pipeline expressions as text.
 */
public class PipelineExpressionRenderer extends DefaultExpressionVisitor implements PipelineConstants
{
  /**
   *  DevVersion string and Perforce keystrings
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/expression/PipelineExpressionRenderer.java#2 $$Change: 768647 $";

  /**
   *  Rendered text.
   */
  private StringBuffer mOutput = new StringBuffer();

  /**
   *  Whether to include verbose details.
   */
  private boolean mVerbose = false;


  //--------------------------------------------------------------------------------
  /**
   *  Gets a string representation of the expression after it has been rendered as a
   *  String.
   *
   *@param  pExpression  expression to render
   *@return              string representation of the expression.
   */
  public static String toString(Expression pExpression)
  {
    return toString(pExpression, false);
  }


  //--------------------------------------------------------------------------------
  /**
   *  Gets a string representation of the expression.
   *
   *@param  pExpression  expression to render
   *@param  pVerbose     true to include verbose details.
   *@return              string representation of the expression.
   */
  public static String toString(Expression pExpression, boolean pVerbose)
  {
    // Uses a new renderer per call because text accumulates in mOutput.
    PipelineExpressionRenderer renderer = new PipelineExpressionRenderer();
    renderer.mVerbose = pVerbose;
    // accept() drives the visit methods, which append to mOutput in visiting order.
    pExpression.accept(renderer, null);
    return renderer.mOutput.toString();
  }


  //--------------------------------------------------------------------------------
  /**
   *  Appends the text for a terminal expression.
   *
   *@param  pExpression  terminal expression to visit
   *@param  pParam       unused object sent in by caller.
   *@return              true to continue visiting, false to halt visiting.
   */
  public boolean visit(TerminalExpression pExpression, Object pParam)
  {
    // Unnamed or unrecognised constructs append nothing. In non-verbose mode the processor class
    // name and JNDI path are also skipped.
    String id = pExpression.getConstruct().getName();
    if(id != null)
    {
      // Pipeline Name
      if (id.equals("pipeline-chain-name") || id.equals("pipeline-link-name"))
      {
        // Terminals with these construct names are assumed to be LiteralExpressions.
        String name = ((LiteralExpression)pExpression).getValueAsText();
        // A blank or whitespace-only name is shown as the no-name placeholder.
        if(name == null || name.trim().length() == 0){
          name = PIPELINE_NO_NAME_SPECIFIED;
        }
        mOutput.append(mVerbose ? MessageFormat.format(VERBOSE_MODE_NAME, name) : name);
      }

      // destination-processor
      else if (id.equals("destination-processor"))
      {
        // Unlike names, the destination is formatted as given, without a blank check.
        String destination = ((LiteralExpression)pExpression).getValueAsText();
        if (mVerbose)
          mOutput.append(MessageFormat.format(VERBOSE_MODE_GOTO_PROCESSOR, destination));
        else
          mOutput.append(MessageFormat.format(GO_TO_FORMAT_STRING, destination));
      }

      // show the class name of a processor. Only in verbose mode
      else if (mVerbose && id.equals("processor-class-name"))
      {
        String processor = ((LiteralExpression)pExpression).getValueAsText();
        mOutput.append(VERBOSE_MODE_CLASS_PROCESSOR);
        if (processor == null || processor.trim().length() == 0)
          processor = VERBOSE_MODE_NOPROCESSOR_SPECIFIED;
        mOutput.append(MessageFormat.format(VERBOSE_MODE_PROCESSOR, processor));
      }

      // show the JNDI path to the processor; Only in verbose mode.
      else if (mVerbose && id.equals("processor-jndi-path"))
      {
        // Reads the raw value rather than its display text, unlike the class-name branch.
        Object value = ((LiteralExpression)pExpression).getValue();
        String processor = (value == null) ? null : value.toString();
        mOutput.append(VERBOSE_MODE_JNDI_PROCESSOR );
        if (processor == null || processor.trim().length() == 0)
          processor = VERBOSE_MODE_NOPROCESSOR_SPECIFIED;
        mOutput.append(MessageFormat.format(VERBOSE_MODE_PROCESSOR, processor));
      }

    }
    return true;
  }


  //--------------------------------------------------------------------------------
  /**
   *  Appends the transaction mode in verbose mode, then visits the choice.
   *
   *@param  pExpression  choice expression to visit
   *@param  pParam       unused object sent in by caller.
   *@return              true to continue visiting, false to halt visiting.
   */
  public boolean visit(ChoiceExpression pExpression, Object pParam)
  {
    String id = pExpression.getConstruct().getName();

    Expression choice = pExpression.getCurrentChoice();

    if (mVerbose)
    {
      if (id != null && id.equals("pipeline-txmode-choice"))
      {
        // The current choice of the transaction-mode construct is assumed to be a TokenExpression,
        // and its description is shown.
        String txmode = ((TokenExpression)choice).getDescription();
        mOutput.append(MessageFormat.format(VERBOSE_MODE_TRANSACTION, txmode));
      }
    }
    // The base visit continues into the chosen branch, so the branch's text follows the
    // transaction mode.
    return super.visit(pExpression, pParam);
  }
}
