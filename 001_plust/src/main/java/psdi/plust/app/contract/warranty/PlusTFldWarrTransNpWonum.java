/*
 * Non-persistent work order field on warranty transactions. On load it shows the parent work order
 * number, or the referenced work order number when there is no parent.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWonum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWarrTransNpWonum extends FldWonum
{
    public PlusTFldWarrTransNpWonum(MboValue mbv)
        throws MXException
    {
        super(mbv);
    }

    public void initValue()
        throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbvRef = getMboValue("parentwonum");
        MboValue mbv = getMboValue();
        if(mbvRef.isNull())
            mbvRef = getMboValue("refwonum");
        // Set after super.initValue(), so this value replaces whatever the inherited
        // initialization loaded.
        mbv.setValue(mbvRef.getString(), 11L);
    }
}
