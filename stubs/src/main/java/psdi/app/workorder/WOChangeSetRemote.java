/* Stand-in for the host's psdi.app.workorder.WOChangeSetRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

public interface WOChangeSetRemote extends WOSetRemote
{
}
