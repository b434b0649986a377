/*
 * Shows a title at the top, an attribute table in the center and a slot for one element-specific
 * editor at the bottom. showEditor reloads the table and puts in the slot the first editor whose
 * class in mEditedClasses the element is an instance of. Editing a value cell copies the
 * attributes, changes the copy, installs it on the element and asks the frame to reparse. cleanup
 * notifies every editor that has been shown that the frame is closing, then drops the element and
 * the frame.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * The page editor's element panel: the name and attributes of the element
 * at the caret, and for a value, a droplet call, a link or a page include
 * the element editor of its kind. An attribute value edited in the table is written back into
 * the element's tag in the page.
 */
public class DynamoElementEditorPanel extends JPanel
{
  DynamoPageEditorFrame mFrame;
  SGMLElement mElement;
  DevLabel mTitle = new DevLabel();
  AttributeModel mModel = new AttributeModel();
  JTable mTable = new JTable(mModel);
  /**
   * Matched to mEditedClasses by index, so the two arrays must keep the same length and order.
   * Anchors and page-include droplet calls each get their own AnchorEditor instance.
   */
  ElementEditorImpl [] mEditors = { new ValueEditor(), new ComponentDropletEditor(), new AnchorEditor(), new AnchorEditor() };
  Class [] mEditedClasses = { DynamoPageDocument.ValueElement.class, DynamoPageDocument.ComponentDropletElement.class,
                              DynamoPageDocument.AnchorElement.class, DynamoPageDocument.DocumentDropletElement.class };
  /**
   * Set when an editor is shown and not cleared by this class, so cleanup notifies only editors
   * that have been used.
   */
  boolean [] mShown = new boolean[mEditors.length];
  JPanel mEditorPanel = new JPanel(new BorderLayout());

  public DynamoElementEditorPanel(DynamoPageEditorFrame pFrame)
  {
    super(new BorderLayout());
    mFrame = pFrame;
    add(mTitle, BorderLayout.NORTH);
    add(new JScrollPane(mTable), BorderLayout.CENTER);
    add(mEditorPanel, BorderLayout.SOUTH);
    for (int i = 0; i < mEditors.length; i++)
      mEditors[i].setPageEditorFrame(pFrame);
  }

  /** Shows pElement; pDocumentChanged tells that the page was reparsed. */
  public void showEditor(SGMLElement pElement, boolean pDocumentChanged)
  {
    // An edit in progress is cancelled, not committed, so a half-typed value never reaches the
    // element being left.
    if (mTable.isEditing())
      mTable.getCellEditor().cancelCellEditing();
    mElement = pElement;
    mTitle.setText((pElement == null) ? "" : pElement.getName());
    mTitle.setIcon((pElement == null) ? null : pElement.getIcon());
    mModel.load(pElement);
    mEditorPanel.removeAll();
    // The first matching class wins. A null element, or an element of no listed class, leaves the
    // slot empty.
    for (int i = 0; pElement != null && i < mEditors.length; i++) {
      if (mEditedClasses[i].isInstance(pElement)) {
        mEditors[i].setElement(DevApp.getGlobalApp().getProjectModel(), pElement, pDocumentChanged);
        mShown[i] = true;
        mEditorPanel.add(mEditors[i], BorderLayout.CENTER);
        break;
      }
    }
    // Children were removed and added after the panel was laid out, so it must be laid out and
    // painted again.
    mEditorPanel.revalidate();
    mEditorPanel.repaint();
  }

  public SGMLElement getElement()
  {
    return mElement;
  }

  public void cleanup()
  {
    for (int i = 0; i < mEditors.length; i++)
      if (mShown[i])
        mEditors[i].frameClosing();
    mElement = null;
    mFrame = null;
    mModel.load(null);
  }

  class AttributeModel extends AbstractTableModel
  {
    List mNames = new ArrayList();
    List mValues = new ArrayList();

    void load(SGMLElement pElement)
    {
      mNames.clear();
      mValues.clear();
      // Plain text elements show no attributes.
      if (pElement != null && !SGMLWrapperDocument.TEXT_NAME.equals(pElement.getName())) {
        AttributeSet attrs = pElement.getAttributes();
        Enumeration names = attrs.getAttributeNames();
        while (names.hasMoreElements()) {
          Object name = names.nextElement();
          // The element-name and resolve-parent keys belong to the attribute set's own
          // bookkeeping, not to the tag, so they are not listed.
          if (name == javax.swing.text.AbstractDocument.ElementNameAttribute || name == AttributeSet.ResolveAttribute)
            continue;
          mNames.add(name);
          mValues.add(attrs.getAttribute(name));
        }
      }
      fireTableDataChanged();
    }

    public int getRowCount()
    {
      return mNames.size();
    }

    public int getColumnCount()
    {
      return 2;
    }

    public String getColumnName(int pColumn)
    {
      return DevApp.getResourceString(pColumn == 0 ? "dynamoElementAttributeName" : "dynamoElementAttributeValue");
    }

    public Object getValueAt(int pRow, int pColumn)
    {
      return (pColumn == 0) ? mNames.get(pRow) : mValues.get(pRow);
    }

    public boolean isCellEditable(int pRow, int pColumn)
    {
      // Only the value column can be edited, and only for an element with a parent, so the root
      // element's attributes are read-only.
      return pColumn == 1 && mElement != null && mElement.getParentElement() != null;
    }

    public void setValueAt(Object pValue, int pRow, int pColumn)
    {
      // A null or unchanged value does nothing, so clicking into a cell and leaving it does not
      // reparse the page.
      if (pColumn != 1 || mElement == null || pValue == null || pValue.equals(mValues.get(pRow)))
        return;
      // A copy is changed and installed with replaceAttributes. The cached row value is updated as
      // well, so the table shows the new text at once.
      SimpleAttributeSet attrs = new SimpleAttributeSet(mElement.getAttributes());
      attrs.addAttribute(mNames.get(pRow), pValue.toString());
      mValues.set(pRow, pValue.toString());
      mElement.replaceAttributes(attrs);
      if (mFrame != null)
        mFrame.reparseDocument();
    }
  }
}
