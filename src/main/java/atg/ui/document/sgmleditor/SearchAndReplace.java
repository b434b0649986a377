/*
 * Searches and replaces text in the page editor frame's text editor, using the editor's selection
 * as the search cursor. Find Next searches forward from the end of the selection and wraps once to
 * the top when it reaches the end. Replace changes the selection only if it equals the search
 * text, then finds the next match; Replace All repeats this inside one undo group and reports the
 * count. Case is ignored by upper-casing both the search text and the document text, and
 * whole-word mode requires whitespace or a text edge around a match. Cancel saves the strings and
 * options in static fields, and init restores them in the next dialog.
 */
package atg.ui.document.sgmleditor;

import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevCheckBox;
import atg.ui.common.DevErrorDialog;
import atg.ui.common.DevLabel;
import atg.ui.common.DevTextField;
import atg.ui.common.Picker;
import atg.ui.common.model.ProjectModel;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Search and replace dialog.
 * This dialog is used to search and replace text in the editor.
 */
public class SearchAndReplace extends Picker implements DocumentListener
{
  // Instance Variables
  DynamoPageEditorFrame mPageEditorFrame;
  
  DevButton mFindNext;
  DevButton mReplace;
  DevButton mReplaceAll;
  DevButton mCancel;
  JTextField mFindText;
  JTextField mReplaceText;
  DevCheckBox mMatchWholeWord;
  DevCheckBox mMatchCase;
  DevLabel mReplaced;
  
  private   String mUndoReplaceText = 
    DevApp.getResourceString("searchAndReplaceReplaceUndoReplaceText");

  private   String mUndoReplaceAllText = 
    DevApp.getResourceString("searchAndReplaceReplaceUndoReplaceText");

  private   String mReplaceMessage = 
    DevApp.getResourceString("searchAndReplaceReplaceResult");
  
  private int mCurrentTextPos = -1;
  
  // Return codes (from find text)
  public static int NOT_FOUND = 0;
  /**
   * EOF means the search reached the end without a match and the selection was moved to offset 0,
   * so the next search starts from the top.
   */
  public static int EOF = 1;
  public static int FOUND = 2;
  
  // Configuration
  public static int mTextFieldSize = 20;
  public static int mButtonHGap = 4;
  public static int mButtonVGap = 4;
  
  // The last search and replace strings
  private static boolean smLastMatchCase = false;
  private static boolean smLastMatchWholeWord = false;
  /**
   * These are shared by every instance; cancel writes them and init reads them when a new dialog
   * is built.
   */
  static String smLastSearchString = "";
  static String smLastReplaceString = "";
  
  // Class Variables
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/SearchAndReplace.java#2 $$Change: 768621 $";

  /**
   * Creates the dialog
   * @param parent parent frame for the dialog
   * @param model the project model
   */
  public SearchAndReplace(DynamoPageEditorFrame parent, ProjectModel model)
  {
    super(parent, model, false);
    mPageEditorFrame = parent;
    init();
  }
  
  /**
   * Creates the Find Next button on first request and returns the same instance afterwards, so
   * init and any earlier caller share one button.
   */
  public AbstractButton getOkButton()
  {
    if (null == mFindNext)
    {
      mFindNext = new DevButton("searchAndReplaceFindNext");
    }
    
    return mFindNext;
  }
  
  private void init()
  {
    setTitle(DevApp.getResourceString("searchAndReplaceLabel"));    
    
    mFindText = new DevTextField(mTextFieldSize);
    // Only the find field is watched, so each edit there re-evaluates which buttons are enabled.
    mFindText.getDocument().addDocumentListener(this);
    
    mReplaceText = new DevTextField(mTextFieldSize);
    
    mFindNext = (DevButton)getOkButton();
    
    mFindNext.setText(
      DevApp.getResourceString("searchAndReplaceFindNext"));

    mReplace = new DevButton("searchAndReplaceReplace");
    mReplaceAll = new DevButton("searchAndReplaceReplaceAll");
    mCancel = new DevButton("searchAndReplaceCancel");   
    mFindNext.setEnabled(false);
    
    mReplace.addActionListener(
    new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        replace();
      }
    });
    
    mReplaceAll.addActionListener(
    new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        replaceAll();
      }
    });
    
    mCancel.addActionListener(
    new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        cancel();
      }
    });
    
    JPanel buttonPanel = new JPanel(
      new GridLayout(4, 1, mButtonHGap, mButtonVGap));
    
    buttonPanel.add(mFindNext);
    buttonPanel.add(mReplace);
    buttonPanel.add(mReplaceAll);
    buttonPanel.add(mCancel);
    
    mMatchWholeWord = new DevCheckBox("searchAndReplaceMatchWholeWordOnly");
    mMatchWholeWord.setSelected(smLastMatchWholeWord);
    mMatchCase = new DevCheckBox("searchAndReplaceMatchCase");
    mMatchCase.setSelected(smLastMatchCase);
    
    mReplaced = new DevLabel("", SwingConstants.RIGHT);
    
    createTextField(0, 0, 2, 1, mFindText, "searchAndReplaceFindWhatLabel");
    createTextField(0, 1, 2, 1, 
      mReplaceText, "searchAndReplaceReplaceWithLabel");
    addComponent(0, 2, 2, 1, mMatchWholeWord);
    addComponent(0, 3, 1, 1, mMatchCase);
    addComponent(3, 0, 1, 3, buttonPanel);
    addComponent(1, 3, 3, 1, mReplaced);
    // Restored text may be empty, so updateButtonStatus runs afterwards to set the buttons to
    // match.
    mFindText.setText(smLastSearchString);
    mReplaceText.setText(smLastReplaceString);
    
    updateButtonStatus();
  }
  
  public void addNotify()
  {
    super.addNotify();
    // Set find next as the default button
    getRootPane().setDefaultButton(mFindNext);
    
    // Make sure the focus is set on the find text field, so that
    // Focus traversal works correctly.
    mFindText.requestFocus();
  }
  
  public Action getOkAction()
  {
    return mOkAction;
  }
  
  /**
   * The OK action runs Find Next, which addNotify also makes the root pane's default button.
   */
  public void ok(ActionEvent ae)
  {
    findNext();
  }
  
  private void updateButtonStatus()
  {
    String findText = mFindText.getText();
    // Must have search text
    boolean hasFindText = null != findText && 
      0 < findText.length();
    // All three actions are enabled together, and only while the find field is non-empty.
    mFindNext.setEnabled(hasFindText);
    mReplace.setEnabled(hasFindText);
    mReplaceAll.setEnabled(hasFindText);
  }
  
  boolean findNext()
  {
    int res = _findNext();
    mReplaced.setText("");
    // After EOF the selection sits at offset 0, so this retry searches the whole text from the
    // top; the retry can then only return FOUND or NOT_FOUND.
    if (EOF == res)
    {
      // See if this is a wrap
      // otherwise tell the user "not found"
      res = _findNext();
    }
    
    if (NOT_FOUND == res)
    {
      DevErrorDialog.showErrorDialog(this, 
        "searchAndReplaceNotFoundMessage",
        "searchAndReplaceNotFoundTitle");
    }
    
    return EOF != res;
  }
  
  private int _findNext()
  {
    JTextComponent editor = mPageEditorFrame.getTextEditor();
    // Current Selection End is where we are
    // Currect Selection Start is where we came from (for display)
    int pos = editor.getSelectionEnd();
    
    // Stepping back one character for multi-character text puts the character before a match at
    // the old selection end into the searched text, where whole-word mode can test it, and the
    // current match cannot be found again. For a single character, stepping back would find the
    // same selected character again, so that case does not step back.
    if (pos > 0 && getFindText().length()  > 1)
    {
      pos--;
    }
    
    String text = getSearchText(editor, pos);
    int index = findText(getFindText(), 
                         text, 
                         editor);
    // No match with pos 0 means the whole text was searched; otherwise the selection collapses to
    // the top and EOF tells the caller it may retry.
    if (-1 == index)
    {
      if (0 == pos)
      {
        // We didn't find it the first time from top
        // So return.
        return NOT_FOUND;
      }
      editor.setSelectionStart(0);
      editor.setSelectionEnd(0);
      return EOF;
    }
    
    // The index is relative to the text starting at pos, so pos is added back; for example, pos 6,
    // index 3 and a length of 2 select offsets 9 to 11.
    editor.setSelectionEnd(pos + index + getFindText().length());
    editor.setSelectionStart(pos + index);
    return FOUND;
  }
  
  int replace()
  {
    int res = _replace();
    mReplaced.setText("");
    if (NOT_FOUND == res)
    {
      DevErrorDialog.showErrorDialog(this, 
        "searchAndReplaceNotFoundMessage",
        "searchAndReplaceNotFoundTitle");
    }    
    return res;
  }
  
  /**
   * Replaces only when the selected range holds the search text, then moves on to the next match.
   * The result of that search drives the replaceAll loop.
   */
  int _replace()
  {
    JTextComponent editor = mPageEditorFrame.getTextEditor();
    
    String selected = mPageEditorFrame.getSelectedText();
    // The selection is replaced only when it equals the search text in the current case mode, and
    // it is upper-cased to match getFindText when case is ignored; otherwise the first Replace
    // press only locates a match.
    if (!mPageEditorFrame.isSelectedRange() ||
      !getFindText().equals(mMatchCase.isSelected() ? selected : selected.toUpperCase()))
    {
      return _findNext();
    }
    else
    {
      // Perform the replace
      mPageEditorFrame.replaceSelection(getReplaceText(), mUndoReplaceText);
    }
    // Searching again after the replacement selects the next match, so the next press or loop pass
    // can replace it.
    return _findNext();
  }
  
  void replaceAll()
  {
    // Group this as it is done as one edit in case
    // The user wants to undo it.
    DynamoPageDocument dpd =  mPageEditorFrame.getDocument();
    
    // Grouping makes all replacements undo as one step.
    dpd.beginEditGroup();
    int count = 0;
    
    int res;
    // Loops while each _replace finds another match and stops on EOF or NOT_FOUND, so it does not
    // wrap. Matches before the starting selection are not replaced. Starting with no selection and
    // two matches ahead, the calls return FOUND, FOUND, EOF, which gives a count of 2 with both
    // matches replaced.
    while (FOUND == (res = _replace()))
    {
      count++;
    }
    
    dpd.endEditGroup(mUndoReplaceAllText);

    Object[] args = { new Integer(count) };
    mReplaced.setText(MessageFormat.format(mReplaceMessage, args));
    
    // NOT_FOUND arises only when the last search began at offset 0 and found nothing.
    if (NOT_FOUND == res)
    {
      DevErrorDialog.showErrorDialog(this, 
        "searchAndReplaceNotFoundMessage",
        "searchAndReplaceNotFoundTitle");
    }
  }
  
  void cancel()
  {
    // Saved here so the next dialog opens with the same strings and options.
    smLastReplaceString = getReplaceText();
    smLastSearchString = mFindText.getText();
    smLastMatchWholeWord = mMatchWholeWord.isSelected();
    smLastMatchCase = mMatchCase.isSelected();
    dispose();
  }
  
  // document listener methods
  public void changedUpdate(DocumentEvent de)
  {
    updateButtonStatus();
  }
  
  public void insertUpdate(DocumentEvent de)
  {
    updateButtonStatus();
  }
  
  public void removeUpdate(DocumentEvent de)
  {
    updateButtonStatus();
  }
  
  int findText(String textToFind, String textBody, JTextComponent editor)
  {
    return findText(textToFind, textBody, editor, 0);
  }
  
  
  /**
   * Returns the match index plus advance, where advance is the offset of textBody within the
   * original body after recursive trimming. Without whole-word mode the plain indexOf result is
   * returned, with advance always 0 on that path. In whole-word mode a hit that is not bounded by
   * whitespace is rejected, and the search repeats on the rest of the text.
   */
  int findText(String textToFind, String textBody, JTextComponent editor, int advance)
  {
    int index = textBody.indexOf(textToFind);
    if (!mMatchWholeWord.isSelected())
    {
      return index + advance;
    }
    if (-1 == index)
    {
      return index;
    }
    int textLength = textBody.length();
    int maxPos = index + textToFind.length() ;
    // Restart point: one character before the end of the rejected hit for multi-character text, or
    // its end for a single character; for example, index 4 and length 3 give 6.
    int newStartPos = index + textToFind.length() - 
                        (textToFind.length() == 1 ? 0 : 1);
    // At index 0 of a trimmed body the preceding character has been cut off. Since the restart is
    // one before the previous hit's end, that character equals the second-to-last character of the
    // search text, which is tested instead.
    if ((index > 0 && 
      !Character.isWhitespace(textBody.charAt(index - 1))) ||
      (index == 0 && advance > 0 &&
      !Character.isWhitespace(textToFind.charAt(Math.max(textToFind.length() - 2, 0)))))
    {
      return findText(textToFind, 
                       textBody.substring(newStartPos), 
                       editor, newStartPos + advance);
    }
    // A hit must also be followed by whitespace or end at the end of the text.
    if (maxPos < textLength && 
      !Character.isWhitespace(textBody.charAt(index + textToFind.length())))
    {
      return findText(textToFind, 
                       textBody.substring(newStartPos), 
                       editor, newStartPos + advance);
    }
    
    return index + advance;
  }
  
  String getFindText()
  {
    // When case is ignored, getSearchText upper-cases too, so indexOf compares like with like.
    if (mMatchCase.isSelected())
    {
      return mFindText.getText();
    }
    return mFindText.getText().toUpperCase();
  }
  
  String getReplaceText()
  {
    return mReplaceText.getText();
  }
  
  String getSearchText(JTextComponent editor, int startPos)
  {
    int textLength = editor.getText().length();
    // Takes the text from startPos to the end; an invalid position yields an empty body, in which
    // no non-empty search text is found.
    try
    {
      if (mMatchCase.isSelected())
      {
        return editor.getText(startPos, textLength - startPos);
      }
      return editor.getText(startPos, textLength - startPos).toUpperCase();
    }
    catch (BadLocationException ble)
    {
    }
    
    return "";
  }
}
