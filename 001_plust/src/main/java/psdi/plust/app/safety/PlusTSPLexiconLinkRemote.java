/*
 * Remote interface for PlusTSPLexiconLink; adds nothing to SPLexiconLinkRemote.
 */
package psdi.plust.app.safety;

import psdi.app.safety.SPLexiconLinkRemote;

public interface PlusTSPLexiconLinkRemote extends SPLexiconLinkRemote
{

}
