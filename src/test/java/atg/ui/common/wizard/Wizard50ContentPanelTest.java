package atg.ui.common.wizard;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JButton;
import javax.swing.JPanel;

import atg.ui.common.CardPanel;

import org.junit.jupiter.api.Test;

/**
 * Moving to the next page of a wizard shows that page, also when it was added under a name of its own.
 */
class Wizard50ContentPanelTest {

  static class Page extends DefaultWizardPage50 {
    Page(String pTitle) { super(pTitle); }
    public void pageShown() {}
  }

  @Test
  void theNextPageIsShown() {
    Wizard50ContentPanel panel = new Wizard50ContentPanel();
    JPanel buttons = new JPanel();
    JButton previous = new JButton(), next = new JButton();
    buttons.add(previous);
    buttons.add(next);
    panel.setCardPanel(new CardPanel());
    panel.setPreviousButton(previous);
    panel.setNextButton(next);
    Page first = new Page("First"), second = new Page("Second");
    panel.addPage(first, "one");
    panel.addPage(second, "two");
    panel.nextPage();
    assertSame(second, panel.getSelectedPage());
    assertTrue(second.isVisible());
    assertFalse(first.isVisible());
  }
}
