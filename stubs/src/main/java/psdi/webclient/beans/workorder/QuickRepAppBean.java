/* Stand-in for the host's psdi.webclient.beans.workorder.QuickRepAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workorder;

/** The app bean of quick reporting. */
public class QuickRepAppBean extends WorkorderAppBean
{
}
