/* Stand-in for the host's psdi.app.workorder.WOActivitySetRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

public interface WOActivitySetRemote extends WOSetRemote
{
}
