/*
 * Synonym field whose lookup list offers only the synonyms of the internal value STD.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusTFldMaxVarInputPOType extends SynonymDomain
{
    public PlusTFldMaxVarInputPOType(final MboValue mbv)
    {
        super(mbv);
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        final MboSetRemote ms = super.getList();
        ms.setWhere("maxvalue = 'STD'");
        // reset makes the set query again with the narrowed where clause before it is returned.
        ms.reset();

        return ms;
    }
}
