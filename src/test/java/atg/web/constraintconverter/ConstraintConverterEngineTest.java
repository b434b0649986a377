/*
 * Builds search constraints directly and checks two outputs: a constraint group's XML, and the
 * display texts that ConstraintConverterEngine produces from the ConstraintTextResources bundle.
 * The second test creates converters through ConstraintConverterFactory to show that a later
 * converter leaves an earlier one's text unchanged. Both tests set the default locale to English
 * first, because the texts come from a resource bundle.
 */
package atg.web.constraintconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.repository.search.MetaPropertiesHelper;
import atg.search.routing.command.search.BooleanExpressionType;
import atg.search.routing.command.search.ConstraintDiagnostic;
import atg.search.routing.command.search.ConstraintsGroup;
import atg.search.routing.command.search.NumOp;
import atg.search.routing.command.search.NumericConstraint;
import atg.search.routing.command.search.SetConstraint;
import atg.search.routing.command.search.StringConstraint;
import atg.search.routing.command.search.StringOp;
import atg.web.constraintconverter.converter.ConstraintConverter;
import atg.web.constraintconverter.converter.ConstraintConverterFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Converts a group of document set constraints into the texts shown for them.
 */
public class ConstraintConverterEngineTest {

  /**
   * Base name of the resource bundle the texts are read from.
   */
  private static final String BUNDLE = "atg.web.constraintconverter.ConstraintTextResources";

  /**
   * Builds a CONTAINS string constraint; the XML shows caseSensitive="false" without it being set.
   */
  static StringConstraint contains(String pProperty, String pValue) {
    StringConstraint constraint = new StringConstraint();
    constraint.setProperty(pProperty);
    constraint.setOperation(StringOp.CONTAINS);
    constraint.setValue(pValue);
    return constraint;
  }

  @Test
  public void convertsGroupAndChildrenToText() {
    // Locale.setDefault changes the JVM-wide default, which lasts for later tests as well.
    Locale.setDefault(Locale.ENGLISH);
    StringConstraint title = contains("title", "shoes");
    NumericConstraint price = new NumericConstraint();
    price.setProperty("price");
    price.setOperation(NumOp.GREATER_THAN);
    // Double 10 prints as "10.0", both in the XML and in the text.
    price.setValue1(Double.valueOf(10));
    SetConstraint folder = new SetConstraint();
    folder.setPath("/catalog");
    // recurse true adds "and its subfolders" to the folder text.
    folder.setRecurse(true);
    ConstraintsGroup group = new ConstraintsGroup();
    // An OR group reads "Any of".
    group.setOperation(BooleanExpressionType.OR);
    group.add(title);
    group.add(price);
    group.add(folder);

    assertEquals("<or><string name=\"title\" op=\"contains\" caseSensitive=\"false\">shoes</string>"
      + "<numeric name=\"price\" op=\"gt\" value1=\"10.0\"/><set recurse=\"true\">/catalog</set></or>",
      group.getXml());

    // The diagnostic that wraps null produces no model, so only the group's model is returned.
    List<ConstraintModel> models = ConstraintConverterEngine.convertConstraints(
      Arrays.asList(new ConstraintDiagnostic(group), new ConstraintDiagnostic(null)), new MetaPropertiesHelper(), BUNDLE);

    assertEquals(1, models.size());
    ConstraintModel model = models.get(0);
    assertEquals("Any of", model.getText());
    assertEquals(3, model.getChildren().size());
    assertEquals("title contains \"shoes\"", model.getChildren().get(0).getText());
    assertEquals("price is greater than 10.0", model.getChildren().get(1).getText());
    assertEquals("In folder /catalog and its subfolders", model.getChildren().get(2).getText());
  }

  @Test
  public void laterConverterDoesNotChangeAnEarlierOnesText() {
    Locale.setDefault(Locale.ENGLISH);
    ConstraintConverter first = ConstraintConverterFactory.createConverter(contains("title", "shoes"));
    first.setMetaPropertiesHelper(new MetaPropertiesHelper());
    first.setResourceBundleBaseName(BUNDLE);
    // The result is discarded; the converter exists only to show that creating it leaves the first
    // converter's text as it was.
    ConstraintConverterFactory.createConverter(contains("brand", "acme"));

    assertEquals("title contains \"shoes\"", first.getAsText());
  }
}
