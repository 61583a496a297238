/* Stand-in for the host's psdi.webclient.beans.workorder.QuickRepTasksBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workorder;

/** The table of tasks in quick reporting. */
public class QuickRepTasksBean extends WOTasksBean
{
}
