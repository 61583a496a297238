/* Stand-in for the host's psdi.app.workorder.WOChangeRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

public interface WOChangeRemote extends WORemote
{
}
