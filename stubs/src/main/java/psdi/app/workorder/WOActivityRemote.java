/* Stand-in for the host's psdi.app.workorder.WOActivityRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

public interface WOActivityRemote extends WORemote
{
}
