/*
 * A four-digit numeric text field owned by a JPVCalendar; losing focus or pressing certain keys
 * closes the calendar's list through closeList, passing the typed number when there is one.
 */
package pv.jfcx;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

final class JPVCalendar$1 extends TextField
{

    JPVCalendar$1(JPVCalendar jpvcalendar, String s)
    {
        super(s);
        calendar = jpvcalendar;
    }

    /**
     * Enabling the masks once the peer exists makes the process methods below receive events even
     * with no listeners registered.
     */
    public void addNotify()
    {
        super.addNotify();
        // focus, key and mouse events
        enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    }

    protected void processFocusEvent(FocusEvent focusevent)
    {
        super.processFocusEvent(focusevent);
        if(focusevent.getID() == FocusEvent.FOCUS_GAINED)
            return;
        // If both bits of this mask are set in the calendar's m_0, only the 0x10000000 bit is
        // added and the list stays open; otherwise it closes with -1, -1.
        if((calendar.m_0 & 0x44000000) == 0x44000000)
            calendar.m_0 |= 0x10000000;
        else
            calendar.closeList(-1, -1);
    }

    protected void processKeyEvent(KeyEvent keyevent)
    {
        // keep only digits, at most four of them
        String s = getText();
        int i = getCaretPosition();
        int j = s.length();
        boolean flag = false;
        // Scanning backwards keeps the indices still to visit valid after a deletion; any removal
        // resets the caret to 0, e.g. "12a4" becomes "124".
        while(--j >= 0)
        {
            if(Character.isDigit(s.charAt(j)))
                continue;
            s = (new StringBuffer(String.valueOf(s.substring(0, j)))).append(s.substring(j + 1)).toString();
            flag = true;
            i = 0;
        }

        // Text is cut to its first four digits and the caret clamped to 4, e.g. "123456" becomes
        // "1234".
        if(s.length() > 4)
        {
            s = s.substring(0, 4);
            flag = true;
            if(i > 4)
                i = 4;
        }
        if(flag)
        {
            setText(s);
            setCaretPosition(i);
        }
        // Only key presses go on: Escape and Tab close with -1, -1; Enter and Space pass the
        // parsed number with -1000; other keys return.
        if(keyevent.getID() != KeyEvent.KEY_PRESSED)
            return;
        int k = -1;
        int l = -1;
        switch(keyevent.getKeyCode())
        {
        case KeyEvent.VK_ESCAPE:
        case KeyEvent.VK_TAB:
            break;

        case KeyEvent.VK_ENTER:
        case KeyEvent.VK_SPACE:
            String s1 = getText();
            if(s1.length() > 0)
                try
                {
                    k = (new Integer(s1)).intValue();
                    l = -1000;
                }
                catch(Exception exception) { }
            break;

        default:
            return;
        }
        calendar.m_0 |= 0x10000000;
        calendar.closeList(k, l);
    }

    private final JPVCalendar calendar;

}
