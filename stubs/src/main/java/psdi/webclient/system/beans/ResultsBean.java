/* Stand-in for the host's psdi.webclient.system.beans.ResultsBean: plain, written from the add-on's callers. */
package psdi.webclient.system.beans;

import psdi.util.MXException;

/** The list tab's table of the records an application finds. */
public class ResultsBean extends DataBean
{
	/** The main record changed: the list shows its new values. */
	public void recHasChanged() throws MXException
	{
		refreshTable();
	}
}
