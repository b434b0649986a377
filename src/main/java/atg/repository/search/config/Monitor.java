package atg.repository.search.config;

import javax.xml.bind.Element;

/**
* Java content class for monitor element declaration.
*/
public interface Monitor
    extends Element, atg.repository.search.config.MonitorType
{


}
