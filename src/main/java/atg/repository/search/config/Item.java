package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for item element declaration.
*/
public interface Item
    extends Element, atg.repository.search.config.ItemType
{


}
