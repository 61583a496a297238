/*
 * Synonym field whose lookup list offers only the synonyms of the internal value CREDIT.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.util.MXException;

public class PlusTFldMaxVarInputInvoiceType extends SynonymDomain
{
    public PlusTFldMaxVarInputInvoiceType(final MboValue mbv)
    {
        super(mbv);
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        final MboSetRemote ms = super.getList();
        ms.setWhere("maxvalue = 'CREDIT'");
        // reset makes the set query again with the narrowed where clause, so the list drops other
        // values.
        ms.reset();

        return ms;
    }
}
