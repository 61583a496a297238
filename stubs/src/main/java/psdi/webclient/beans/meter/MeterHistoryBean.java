/* Stand-in for the host's psdi.webclient.beans.meter.MeterHistoryBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.meter;

import psdi.webclient.system.beans.DataBean;

/** The table of a meter's readings. */
public class MeterHistoryBean extends DataBean
{
}
