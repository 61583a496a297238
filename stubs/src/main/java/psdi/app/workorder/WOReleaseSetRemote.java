/* Stand-in for the host's psdi.app.workorder.WOReleaseSetRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

public interface WOReleaseSetRemote extends WOSetRemote
{
}
