/* Stand-in for the host's psdi.webclient.beans.po.POAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.po;

import psdi.webclient.beans.common.StatefulAppBean;

/** The app bean of purchase orders. */
public class POAppBean extends StatefulAppBean
{
}
