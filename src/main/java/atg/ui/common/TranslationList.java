/*
 * Displays each list element by the name its TranslationListModel gives it, while the model keeps
 * the original elements. Any other model shows the elements as the default renderer would.
 */
package atg.ui.common;

import java.awt.Component;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A list that shows the elements of its TranslationListModel by their
 * translated names.
 */
public class TranslationList extends DevList
{
  public TranslationList(final javax.swing.ListModel pModel)
  {
    super(pModel);
    setCellRenderer(new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList pList, Object pValue, int pIndex,
                                                      boolean pSelected, boolean pFocus)
        {
          // Only the text shown is translated; selection and getSelectedValue still return the
          // model's own element.
          Object shown = (pModel instanceof TranslationListModel) ?
            ((TranslationListModel) pModel).translate(pValue) : pValue;
          return super.getListCellRendererComponent(pList, shown, pIndex, pSelected, pFocus);
        }
      });
  }
}
