/*
 * Editor frame for dsp JSP pages. createDPD makes the frame's documents DspJspDocument instances,
 * and the prefix methods rely on that. Text put in place of the selection is first converted from
 * JHTML to JSP using the tag prefix in force at the cursor. insertValueElement writes dynamic
 * values either as dsp valueof tag text or, inside plain tags, as a JSP expression wrapped in a
 * getvalueof tag.
 */
package atg.ui.document.sgmleditor;

import atg.core.jhtml2jsp.Jhtml2Jsp;
import atg.sgmlparser.ParseError;
import atg.ui.common.model.DynamoValue;
import atg.ui.document.model.DocumentClient;

import java.awt.Point;
import java.io.IOException;

import javax.swing.text.Element;

public class DspJspEditorFrame extends DynamoPageEditorFrame
{
    
    public static String CLASS_VERSION =
			"$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/DspJspEditorFrame.java#2 $$Change: 768621 $";

    //-----------------------------( DspJspEditorFrame )---
    public DspJspEditorFrame(DynamoPageEditor pEditor)
    {
        super(pEditor);
    }
    
    //---------------------------------( getTagPrefix )---
    public String getTagPrefix()
    {
        // The cast relies on documents made by createDPD.
        DspJspDocument currentDoc = (DspJspDocument)getDocument();
        return currentDoc.getTagPrefix();
    }
    
    //---------------------------------------( createDPD )---
    protected DynamoPageDocument createDPD(DocumentContent c, DocumentClient dc, String rootName) throws ParseError
    {
        return new DspJspDocument( c,   dc,   rootName);
    }
    
    //--------------------------------( replaceSelection )---
    public void replaceSelection(String s, String editName)
    {
        super.replaceSelection(convertToJsp(s), editName);
    }
    
    //--------------------------------( insertValueElement )---
    public void insertValueElement(SGMLElement element, DynamoValue value, String undoText) {
        // The super method is used when the target is already a value element or no quote position
        // is found in the tag.
        Point pt = getQuotePointInTag();
        if (isInValueElement(element) || pt == null) {
            super.insertValueElement(element, value, undoText);
        } else {
            String text = null;
            
            if (element instanceof DynamoPageDocument.DynamoPageElement) {
                text = value.asDspValueOfTag();
                // With nothing selected, the text goes at the quote point wrapped in quotes. A
                // selection is replaced through this class's replaceSelection, so the text also
                // passes through convertToJsp.
                if (!isSelectedRange()) {
                    text = "\"" + text + "\"";
                    replaceTextAt(text, undoText, pt);
                } else {
                    replaceSelection(text, undoText);
                }

            } else {
                // Plain tags get a JSP expression, wrapped in a getvalueof tag
                // that defines the referenced variable.
                text = "<%=dynamicValue%>";
                if (!isSelectedRange()) {
                    text = "\"" + text + "\"";
                    replaceTextAt(text, undoText, pt);
                } else {
                    replaceSelection(text, undoText);
                }

                String tag = "<dsp:getvalueof id=\"dynamicValue\" idtype=\"java.lang.String\" " +
                       value.getJspParamTagKey() + "=\"" +  value.getValueAndProperties() + "\">\n  ";
                // The getvalueof opening tag goes before the element's start and the closing tag
                // after its end, so the expression inside the element can read dynamicValue.
                insertTextAt(tag,null,element.getStartOffset());
                insertTextAt("\n</dsp:getvalueof>",null,element.getEndOffset());
            }
        }
    }

    //----------------------------------( convertToJsp )---
    String convertToJsp(String jhtmlText) {
        String jspText = null;

        Jhtml2Jsp converter = new Jhtml2Jsp();

        String prefix = null;
        int pos = getTextEditor().getSelectionStart();

        // The prefix of the enclosing JSP element wins, so text inserted inside a dspel tag uses
        // "dspel:". Otherwise the document's main prefix is used.
        Element parentElement = getDocument().getParagraphElement(pos);

        if (parentElement instanceof JspElement) {
            prefix = ((JspElement)parentElement).getTagPrefix();
        }

        if (prefix == null) {
            prefix = getTagPrefix();
        }

        try {
            jspText = converter.convertString(jhtmlText, prefix);
        } catch (IOException e) {
            e.printStackTrace();
            // On a conversion failure the trace is printed and an empty string is returned, so the
            // replacement inserts no text.
            return "";
        }

        return jspText;
    }

}
