package atg.ui.document.sgmleditor;

import javax.swing.text.Element;

public interface SGMLElement extends Element
{
}
