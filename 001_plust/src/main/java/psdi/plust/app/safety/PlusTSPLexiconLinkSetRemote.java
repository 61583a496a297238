/*
 * Remote interface for the lexicon link set; declares no methods.
 */
package psdi.plust.app.safety;

import psdi.app.safety.SPLexiconLinkSetRemote;

public interface PlusTSPLexiconLinkSetRemote extends SPLexiconLinkSetRemote
{

}
