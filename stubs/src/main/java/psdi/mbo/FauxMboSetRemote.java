/* Stand-in for the host's psdi.mbo.FauxMboSetRemote: plain, written from the add-on's callers. */
package psdi.mbo;

/** A set whose rows are gathered by code from other sets. */
public interface FauxMboSetRemote extends MboSetRemote
{
}
