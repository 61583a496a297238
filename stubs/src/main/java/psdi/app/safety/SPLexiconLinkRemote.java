/* Stand-in for the host's psdi.app.safety.SPLexiconLinkRemote: plain, written from the add-on's callers. */
package psdi.app.safety;

import psdi.mbo.MboRemote;

public interface SPLexiconLinkRemote extends MboRemote
{
}
