/*
 * Lexicon link set whose only change is the record type it creates.
 */
package psdi.plust.app.safety;

import java.rmi.RemoteException;

import psdi.app.safety.SPLexiconLinkSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTSPLexiconLinkSet extends SPLexiconLinkSet implements PlusTSPLexiconLinkSetRemote
{

    public PlusTSPLexiconLinkSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }

    /**
     * Every record loaded or added through this set becomes a PlusTSPLexiconLink, so each gets the
     * extra field listeners.
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTSPLexiconLink(ms);
    }
}
