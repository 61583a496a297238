/* Stand-in for the host's psdi.app.workorder.WOReleaseRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

public interface WOReleaseRemote extends WORemote
{
}
