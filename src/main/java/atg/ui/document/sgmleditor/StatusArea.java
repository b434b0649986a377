package atg.ui.document.sgmleditor;

import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.DevTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;

/**
 * This is the code for the line under the editor which displays errors.  It is made up of
 * two components that are next to each other, (1) the label (2) the error message.
 */
public class StatusArea extends JPanel implements ChangeListener
{
    /** Class version string. */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/StatusArea.java#2 $$Change: 768621 $";

    /**
     * The width of the borders around the components in this compound
     * component.
     */
    private static final int BORDER_WIDTH = 2;

    /**
     * The icon that is used to show that there is no error to report.
     */
    private static final Icon smEmpty =
        DevApp.getResourceIcon("dynamoPageStatusBlankIcon");

    DevLabel mStatusLabel;
    DevTextArea      mStatusText;
    DevLabel  mLineColumn ;
    EditorComponent mEditor;

    /**
     * The "line of error" label for the error status pane
     */
    public final static String mLabel =
        DevApp.getResourceString("errorEditorTitle");

    public static final Color mErrorBackgroundColor =
        DevApp.getResourceColor("errorEditorTextBackgroundColor");

    public static final Color mErrorForegroundColor =
        DevApp.getResourceColor("errorEditorTextForegroundColor");

    /**
     * This is the line of error pane at the bottom of the editor.  Whenever the
     * editor has something to show, it should use this component.
     *
     * @param editor         - the EditorComponent whose caret position is shown
     */
    public StatusArea(EditorComponent editor)
        {
        setBorder(BorderFactory.createEmptyBorder(BORDER_WIDTH,
            BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH));
       
        // BORDER_WIDTH is the horizontal gap between the label, the message and the line/column
        // label.
        setLayout(new BorderLayout(BORDER_WIDTH, 0));

        // create the label/icon for "Error:"
        mStatusLabel = new DevLabel();
        mStatusLabel.setVerticalTextPosition(JLabel.BOTTOM);
        mStatusLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(mStatusLabel, BorderLayout.WEST);

        /*
         * mStatusText is the errorstatus message text area
         */
        mStatusText = new DevTextArea();
        mStatusText.setFont("defaultFont");   // font used for displaying error messages
        mStatusText.setLineWrap(true);
        mStatusText.setWrapStyleWord(true);
        mStatusText.setEditable(false);
        mStatusText.setBackground(mErrorBackgroundColor);
        mStatusText.setForeground(mErrorForegroundColor);
        mStatusText.setOpaque(true);
        mStatusText.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));

        JScrollPane ntbsp = new NotTooBigScrollPane(mStatusText);
        ntbsp.setBorder(BorderFactory.createEmptyBorder(0, BORDER_WIDTH + 1, 0, 0));
        add(ntbsp, BorderLayout.CENTER);

        // create the line X, column Y label
        mLineColumn = new LineColumn();
        mLineColumn.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        mLineColumn.setText(" Ln 1, Col 1 ");
        add(mLineColumn, BorderLayout.EAST);
        mEditor = editor;
    }

    /**
     * Accepts an icon and message string as arguments and displays them
     * in the status "Error:" status pane.  Only the first non-empty line
     * of the message is shown.
     * @param icon         The Icon to set in the Error: StatusPane
     * @param title        A header string (ignored)
     * @param pText        The Error message
     */
    public void setText(Icon icon, String title, String pText)
        {
        // A null icon leaves the previous icon showing; only clearText resets it to the blank
        // icon.
        if (null != icon)
            mStatusLabel.setIcon(icon);

        if (null != pText)
        {
            String text = pText;
            // With returnDelims false, runs of newlines yield no empty tokens, so the first token
            // is the first non-empty line. For example, "\nBad tag\nat 3" shows "Bad tag". If
            // pText has no tokens, such as "\n\n", text keeps the whole pText.
            StringTokenizer st = new StringTokenizer(pText, "\n", false);
            while(st.hasMoreTokens())
                {
                String line = st.nextToken();
                if ((null != line) && (line.length() > 0))
                    {
                    text = line; break;
                    }
                }
            mStatusText.setText(text);
        }
        else
        {
           mStatusText.setText("");
        }
        // Makes the layout ask NotTooBigScrollPane again, so it can switch between one and two
        // lines for the new text.
        revalidate();
        // Puts the caret at the start so the scroll pane shows the beginning of the message.
        mStatusText.setCaretPosition(0);
    }

    /**
     * This clears the message text and resets the icon to the blank one.
     */
    public void clearText()
    {
        mStatusLabel.setIcon(smEmpty);
        mStatusText.setText("");
        revalidate();
    }

    /**
    * This is the implementation of the ChangeListener interface.  We use this mechanism
    * when we are listening to the caret's state being changed, so we can display a
    * Ln X, Col Y line and column position of the cursor
    */
    public void stateChanged(ChangeEvent event)
        {
        Object object = event.getSource();
        if (object instanceof DefaultCaret)
        {
            DefaultCaret caret = (DefaultCaret)object;
            if (null != mEditor)
                try
            {
                int line = mEditor.getLineOfOffset(caret.getDot());
                int start = mEditor.getLineStartOffset(line);
                // Lines and columns come back zero-based and are shown one-based. For example, dot
                // 25 on line index 2, which starts at offset 20, gives column 5 and is shown as "
                // Ln 3, Col 6 ".
                int column = (caret.getDot() - start);
                line ++;
                column ++;
                mLineColumn.setText(" Ln " + line + ", Col " + column + " ");
                return;
            } catch(BadLocationException ble) {
                // nothing to do
            }
        }
        // Reached when the source is not a DefaultCaret, mEditor is null, or the offset lookup
        // throws. In each case the display falls back to the initial position text.
        mLineColumn.setText(" Ln 1, Col 1 ");
        }

    /**
     * This is a JScrollPane that implements minimum-size as the height of a single
     * line of the JTextArea. <p>
     *
     * It also implements maximum-size at a max of 2 lines of the JTextArea
     */
    class NotTooBigScrollPane extends JScrollPane
        {
        JTextArea mView;

        int mFontHeight = -1;

        public NotTooBigScrollPane(final JTextArea view)
            {
            // vertical, horizontal scrollbar policies
            super(view, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            mView = view;
            }

        public Dimension getMinimumSize()
            {
            // The width is Short.MAX_VALUE so the width never limits the CENTER slot. The height
            // is exactly one text line; with a 15 pixel font height this is 15, and getMaximumSize
            // gives 30.
            return new Dimension(Short.MAX_VALUE, getFontHeight());
            }

        public Dimension getPreferredSize()
            {
            // The superclass preferred height grows past one line when the wrapped text needs
            // more. The pane then asks for the two-line cap and scrolls the rest vertically.
            if (this.getFontHeight() < super.getPreferredSize().height)
                {
                // the text needs more than one line, so show
                // the maximum size
                return getMaximumSize();
                }

            // if the height of the error message in this area is just one
            // line then this is the size we want to show.  Any greater
            // and we get a scrollbar
            return getMinimumSize();
            }

        public Dimension getMaximumSize()
            {
            return new Dimension(Short.MAX_VALUE, (2 * getFontHeight()));
            }

        /**
        * @return the height of a line of text using the current font.
         */
        private int getFontHeight()
            {
            // The height is measured once, from the view's graphics context, and cached. Later
            // font changes on mView do not change it.
            if (-1 == mFontHeight)
                {
                Graphics g = mView.getGraphics();
                FontMetrics fm = g.getFontMetrics();
                mFontHeight = fm.getHeight();
                g.dispose();
                }
            return mFontHeight;
            }
        }

    /**
     * This override DevLabel can calculate its own size based on
     * the length of the text in the label.
     */
    class LineColumn extends DevLabel
        {
        int mFontHeight = -1;
        private Dimension mDimension = new Dimension();

        /**
         * Minimum, preferred and maximum are the same measured size, so the EAST slot is exactly
         * as wide as the current text.
         */
        public Dimension getMinimumSize() {
            return mDimension;
        }

        public Dimension getPreferredSize() {
            return getMinimumSize();
        }

        public Dimension getMaximumSize() {
            return getMinimumSize();
        }

        /**
        * Overridden so that the dimensions are recalculated whenever
        * the text changes.
        */
        public void setText(final String text) {
            super.setText(text);
            calcDimensions();
        }

        /**
         * Recalculates this component's size from its current text,
         * if a graphics context is available.
         */
        private void calcDimensions() {
           Graphics g = getGraphics();
           if (null != g) {
              mDimension = calcDimensions(g, getText());
              g.dispose();
              g=null;
           }
        }

        private Dimension calcDimensions(final Graphics g, final String text) {
           FontMetrics fm = g.getFontMetrics();
           // Width is the text width plus 8 pixels of padding; height is one font line. For
           // example, text measuring 70 pixels gives 78.
           return new Dimension(fm.stringWidth(this.getText())+8, fm.getHeight());
        }
    }  // end of class LineColumn
}
