/*
 * Opens the droplet dialog without blocking, for ForEach with its input parameters, output
 * parameters and local names. It then sets a value on the first input parameter and checks the
 * generated tag. paramChanged is called after setValue because the value is set on the Param
 * object directly, and that call tells the dialog's list about the change.
 */
package atg.eclipse.jsp.dialogs;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import atg.eclipse.jsp.droplet.Param;

import java.util.Arrays;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The droplet snippet dialog (here for the ForEach droplet, with the parameters that its snippet
 * gives) turns the parameter values given into the droplet tag that is inserted.
 */
class DropletSnippetTest {

  @Test
  void writesTheDropletTagWithTheGivenParameters() throws Exception {
    assumeTrue(System.getenv("DISPLAY") != null, "needs a display");
    Display display = Display.getDefault();
    Shell shell = new Shell(display);
    try {
      DropletDialog dialog = new DropletDialog(shell, null, "ForEach", "/atg/dynamo/droplet/ForEach",
          Arrays.asList("array", "sortProperties"), Arrays.asList("outputStart", "output", "outputEnd", "empty"),
          Arrays.asList("index", "count", "key", "element", "size"));
      // Without this, open would block until the dialog was closed by hand.
      dialog.setBlockOnOpen(false);
      dialog.open();
      // Index 0 is array, the first of the input parameter names passed to the constructor.
      Param array = (Param) dialog.getInputParamList().getParamList().get(0);
      array.setValue("/atg/commerce/catalog/Products.items");
      dialog.getInputParamList().paramChanged(array);
      String tag = dialog.getValue();
      assertTrue(tag.startsWith("<dsp:droplet name=\"/atg/dynamo/droplet/ForEach\">"), tag);
      assertTrue(tag.contains("<dsp:param name=\"array\" value=\"/atg/commerce/catalog/Products.items\"/>"), tag);
      // a parameter without a value is left out
      assertTrue(!tag.contains("sortProperties"), tag);
      assertTrue(tag.endsWith("</dsp:droplet>"), tag);
      dialog.close();
    }
    finally {
      shell.dispose();
    }
  }
}
