/* Stand-in for the host's psdi.webclient.beans.rfq.RFQAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.rfq;

import psdi.webclient.beans.common.StatefulAppBean;

/** The app bean of requests for quotation. */
public class RFQAppBean extends StatefulAppBean
{
}
