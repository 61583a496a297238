/*
 * Lexicon link record that adds a PlusTFldSPLexiconLinkNonPer listener to its assetnum,
 * tagoutassetnum and workasset values. New records get the listeners in add(), loaded records get
 * them in init().
 */
package psdi.plust.app.safety;

import java.rmi.RemoteException;

import psdi.app.safety.SPLexiconLink;
import psdi.mbo.MboSet;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTSPLexiconLink extends SPLexiconLink implements PlusTSPLexiconLinkRemote
{

    public PlusTSPLexiconLink(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
    }

    @Override
    public void add() throws MXException, RemoteException
    {
        super.add();
        this.attachNonPersistentListeners();
    }
    
    @Override
    public void init() throws MXException
    {
        super.init();
        // Records still to be added are skipped here because add() attaches their listeners.
        if (!this.toBeAdded())
        {
            try
            {
                this.attachNonPersistentListeners();
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
                // init() may only throw MXException, so the remote failure is printed and then
                // rethrown as an application error.
                throw new MXApplicationException("system", "remoteexception");
            }
        }
    }
    
    private void attachNonPersistentListeners() throws MXException, RemoteException
    {
        // Each listener is built from the same MboValue it is registered on.
        MboValue mv = this.getMboValue("assetnum");
        mv.addMboValueListener(new PlusTFldSPLexiconLinkNonPer(mv));

        mv = this.getMboValue("tagoutassetnum");
        mv.addMboValueListener(new PlusTFldSPLexiconLinkNonPer(mv));

        mv = this.getMboValue("workasset");
        mv.addMboValueListener(new PlusTFldSPLexiconLinkNonPer(mv));
    }
}
