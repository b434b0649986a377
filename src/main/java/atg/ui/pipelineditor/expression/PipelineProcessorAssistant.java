package atg.ui.pipelineditor.expression;

import atg.service.pipeline.configuration.ProcessorDescriptor;
import atg.ui.expreditor.ButtonAssistant;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.MutableTerminalExpression;
import atg.ui.pipelineditor.common.PipelineConstants;

//--------------------------------------------------------------------------------
/**
 * This class is used for editing pipeline processors.
 *
 *
 */
public class PipelineProcessorAssistant extends ButtonAssistant implements PipelineConstants
{

  /**
   *  DevVersion string and Perforce keystrings
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/pipelineditor/expression/PipelineProcessorAssistant.java#2 $$Change: 768647 $";

  /**
   * Shows a dialog to select a processor from a list of available processors.
   * @param pExpression the literal expression editor
   * @see ButtonAssistant#editExpression(MutableTerminalExpression)
   */
  public void editExpression(MutableTerminalExpression pExpression)
  {
    // The expression's current value is handed to the picker along with the title and label.
    PipelineProcessorPicker picker = new PipelineProcessorPicker(PIPELINE_RESOURCES.getString("processorPickerTitle"), PIPELINE_RESOURCES.getString("processorPickerLabelText"), pExpression.getValue() == null ? null : pExpression.getValue().toString());
    picker.show();
    // The expression is changed only when the user confirms and it is a LiteralExpression.
    // Otherwise it is left untouched.
    if (picker.isOk() && (pExpression instanceof LiteralExpression))
    {
      LiteralExpression literal = (LiteralExpression) pExpression;
      ProcessorDescriptor processor = picker.getSelectedProcessorDescriptor();
      // The stored value is the processor name, while the displayed text is its display name, so
      // the two can differ.
      literal.setValue(processor.getName());
      literal.setValueAsText(processor.getDisplayName());
    }
  }
}
