package atg.ui.expreditor;

import atg.ui.common.DevOptionPane;
import atg.ui.common.DevTextField;
import atg.ui.common.MaskField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Editor for literal expressions.
 */
public class LiteralEditor
    implements TerminalExpressionEditor, ExpressionChangeListener,
        ExpressionConstants, ExpressionSwingConstants, Serializable
{
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/LiteralEditor.java#2 $$Change: 768647 $";

  //-------------------------------------
  private static final long serialVersionUID = -1605572623159373832L;
  //-------------------------------------

    private JTextComponent mTextComponent;
    private LiteralExpression mExpression;
    private ExpressionEditorContext mEditorCtx;
    private ExpressionEditor mParentEditor;
    private boolean mActive = false;


    /**
     * Returns the editor's literal.
     */
    public Expression getExpression() {
        return mExpression;
    }

    /**
     * Sets the literal to be represented by
     * this editor.
     *
     * @param pExpression the literal.
     * @throws ClassCastException if the specified expression
     *         is not a LiteralExpression.
     */
    public void setExpression(Expression pExpression) {
        // A non-literal expression throws ClassCastException here. Each call adds this editor as a
        // listener, and dispose removes it only from the current expression.
        mExpression = (LiteralExpression)pExpression;
        mExpression.addExpressionChangeListener(this);
    }

    public void setEditorContext(ExpressionEditorContext pEditorCtx) {
        mEditorCtx = pEditorCtx;
    }

    /**
     * Creates and sets up the editor's text component.
     */
    public void initialize() {
        // setExpression and setEditorContext must run first, because createTextComponent and the
        // font calls read both.
        mTextComponent = createTextComponent();
        mTextComponent.setBorder(INACTIVE_EDITOR_BORDER);
        mTextComponent.setText(mExpression.getValueAsText());

        mTextComponent.setFont(mEditorCtx.getFont());

        // Make sure to not allow Enter key activity
        if (mTextComponent instanceof JTextField) {
            mTextComponent.setKeymap(DevTextField.NO_ENTER_KEYMAP);
        }

        mTextComponent.getDocument().addDocumentListener(
              new DocumentListener() {
                  public void insertUpdate(DocumentEvent e) { updateSize();}
                  public void removeUpdate(DocumentEvent e) { updateSize();}
                  public void changedUpdate(DocumentEvent e) { updateSize();}

                  private void updateSize() {

                    //Scroll content to insure caret is visible
                    try {
                        // Scrolls a strip 20 pixels wide, starting 10 pixels left of the caret,
                        // into view within the parent. A bad caret position is ignored.
                        int pos = mTextComponent.getCaret().getDot();
                        Container parent = mTextComponent.getParent();
                        if (parent instanceof JComponent) {
                            Rectangle viewBounds = mTextComponent.modelToView(pos);
                            if (viewBounds != null) {
                                ((JComponent)parent).scrollRectToVisible(
                                    new Rectangle(mTextComponent.getX() + viewBounds.x - 10,
                                                  mTextComponent.getY(),
                                                  20, mTextComponent.getHeight()));
                            }
                        }

                    } catch (BadLocationException exc) {}

                    // If changes affect the size then resize the component
                    mEditorCtx.layoutEditors();

                  }
              });

        mTextComponent.addMouseListener(
            new MouseAdapter() {
              public void mouseReleased(MouseEvent evt) {
                // Activation goes through the context rather than calling startEditing directly.
                mEditorCtx.activateEditor(LiteralEditor.this);
              }

              public void mouseEntered(MouseEvent evt) {
                // The hover border applies only while inactive, so it never replaces the active
                // border set by startEditing.
                if (!mActive) {
                  mTextComponent.setBorder(HIGHLIGHT_EDITOR_BORDER);
                }
              }

              public void mouseExited(MouseEvent evt) {
                if (!mActive) {
                  mTextComponent.setBorder(INACTIVE_EDITOR_BORDER);
                }
              }
            });
    }

    /**
     * Returns the editor's text component.
     */
    public Component getComponent() {
        return mTextComponent;
    }

    /**
     * Returns the editor's text component.
     */
    public JTextComponent getTextComponent() {
        return mTextComponent;
    }

    //-------------------------------------
    public ExpressionEditor getParentEditor() {
        return mParentEditor;
    }

    //-------------------------------------
    public void setParentEditor(ExpressionEditor pEditor) { mParentEditor = pEditor; }

    //-------------------------------------
    public ExpressionEditor[] getChildEditors() { return null; }

    //-------------------------------------
    public void dispose() {
        // Undoes both registrations, so the expression no longer pushes its text into this editor.
        mEditorCtx.removeEditor(this);
        mExpression.removeExpressionChangeListener(this);
    }


    /**
     * Creates the editor's text component.
     * All literal editors are currently text components, and should be JTextComponents.
     */
    protected JTextComponent createTextComponent() {
        // An editorWidth attribute must be an Integer, or this throws ClassCastException. With it,
        // a fixed-column MaskField is used; without it, a DevTextField whose content scrolls.
        Integer colsAttr  = (Integer) mExpression.getConstruct().getAttribute("editorWidth");
        if (colsAttr != null) {
          int cols = colsAttr.intValue();
          MaskField field = new MaskField(cols);
          field.setFont(mEditorCtx.getFont());
          return field;

        } else {
          DevTextField field = new DevTextField() {

            public Dimension getPreferredSize() {
                 // Sizing runs under the AWT tree lock, as Component size queries do.
                 synchronized(getTreeLock()) {
                     // The field is never narrower than two columns; with a 7-pixel column width,
                     // at least 14 pixels.
                     Dimension size = super.getPreferredSize();
                     // Since we are scrolling the content of this field - use double the column width
                     size.width = Math.max(size.width, 2 * getColumnWidth());
                     return size;
                 }
            }

            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                // Draw an underline as placeholder when inactive and empty
                if (!mActive && getText().length() == 0) {
                    // The 1-pixel underline sits on the text baseline, centred in the inner area.
                    // For example, top inset 2, inner height 20, font height 16 and ascent 12 give
                    // y = 2 + 2 + 12 = 16.
                    FontMetrics fm = g.getFontMetrics();
                    Insets insets = getInsets();
                    int y = insets.top;
                    int height = getHeight() - insets.bottom - y;
                    g.setColor(getForeground());
                    g.fillRect(insets.left,
                               y+(height-fm.getHeight())/2 + fm.getAscent(),
                               getWidth()-insets.left-insets.right, 1);
                }
            }
          };

          // Set initial font to be the font provided by context
          field.setFont(mEditorCtx.getFont());
          return field;
        }
    }

    //-------------------------------------
    public boolean isSignificant() { return true; }

    //-------------------------------------
    public void startEditing() {
        // mActive also controls the placeholder underline and the hover border.
        mActive = true;
        mTextComponent.selectAll();
        mTextComponent.setBorder(ACTIVE_EDITOR_BORDER);
    }

    //-------------------------------------
    public void stopEditing() {
        // Cleared before commit, so the placeholder underline can draw again if the text is empty.
        mActive = false;
        // Set the value of the expression
        commit();
        // Set the caret to the end of the text
        mTextComponent.setCaretPosition(mTextComponent.getText().length());
        mTextComponent.setBorder(INACTIVE_EDITOR_BORDER);
    }

    /**
     * Sets the expression's value according to the contents of this editor.
     */
    public void commit() {
        String text = mTextComponent.getText();
        try {
            // If conversion fails, empty text clears the value. Any other text shows an error
            // dialog and leaves the value as it was.
            mExpression.setValueAsText(text);
        } catch (IllegalArgumentException exc) {
            if (text.length() == 0) mExpression.setValue(null);
            else {
                // If type is non-string, let the user know that the value is invalid
                String message = MessageFormat.format(ExpressionUtils.getExpressionResourceBundle().getString("illegalLiteralValueError"), text);
                DevOptionPane.showMessageDialog(mTextComponent,
                                                 message,
                                                 ExpressionUtils.getExpressionResourceBundle().getString("illegalLiteralValue"),
                                                 JOptionPane.ERROR_MESSAGE);
            }
        }
        // Reset the text to whatever made it into the expression
        mTextComponent.setText(mExpression.getValueAsText());
    }

    /**
     * Resets the editor's text when the expression has changed.
     */
    public void expressionChanged(ExpressionChangeEvent e) {
        // This also fires after commit's own setValue, so the field always shows the converted
        // form of the value.
        mTextComponent.setText(mExpression.getValueAsText());
    }
}
