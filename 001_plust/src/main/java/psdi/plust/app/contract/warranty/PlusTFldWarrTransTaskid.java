/*
 * Task id field on warranty transactions, validated against work orders of the same site whose
 * number matches refwonum. On load it shows the task id of the referenced work order when that
 * work order is a task.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWonum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWarrTransTaskid extends FldWonum
{
    public PlusTFldWarrTransTaskid(MboValue mbv)
        throws MXException
    {
        super(mbv);
        setRelationship("WORKORDER", "siteid=:siteid and wonum = :refwonum");
    }

    public void initValue()
        throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbvRefWoNum = getMboValue("refwonum");
        MboValue mbv = getMboValue();
        if(!mbvRefWoNum.isNull())
        {
            // The relationship name carries the referenced work order number, so each reference
            // gets its own set; a work order that is missing or not a task leaves the loaded value
            // unchanged.
            MboRemote wo = mbvRefWoNum.getMbo().getMboSet((new StringBuffer()).append("$woPlustWarrTrans").append(mbvRefWoNum.getString()).toString(), "WORKORDER", "siteid=:siteid and wonum=:refwonum").getMbo(0);
            if(wo != null && wo.getBoolean("istask"))
                mbv.setValue(wo.getString("taskid"), 3L);
        }
    }
}
