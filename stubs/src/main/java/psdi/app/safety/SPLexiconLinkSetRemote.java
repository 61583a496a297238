/* Stand-in for the host's psdi.app.safety.SPLexiconLinkSetRemote: plain, written from the add-on's callers. */
package psdi.app.safety;

import psdi.mbo.MboSetRemote;

public interface SPLexiconLinkSetRemote extends MboSetRemote
{
}
