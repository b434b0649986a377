package atg.remote.promotion.template.translators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * A formatted amount typed into a template field is stored as a plain number; text that is not
 * wholly a number in the user's locale gives no number.
 */
public class FormattedDoubleTranslatorTest
{
  @Test
  void storesOnlyWholeNumbers() throws Exception {
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.US);
    try {
      FormattedDoubleTranslator translator = new FormattedDoubleTranslator();
      assertEquals("1234.5", translator.translateElementValue("price", "1,234.50", "string", null, null, null));
      for (String text : new String[] {"12abc", "1.234,50", "abc"}) {
        assertEquals("", translator.translateElementValue("price", text, "string", null, null, null), text);
      }
    }
    finally {
      Locale.setDefault(locale);
    }
  }
}
