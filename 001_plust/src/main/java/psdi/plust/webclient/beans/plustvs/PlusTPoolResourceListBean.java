/*
 * Table bean for pool resources. It starts filtered to the main record's asset number, and
 * applyAssetQbe sets a QBE on status built from the status values whose internal value is not
 * excluded.
 */
package psdi.plust.webclient.beans.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTPoolResourceListBean extends DataBean
{


    /**
    * some further filtering
    * 
    */
   protected void initialize() throws MXException, RemoteException {

       // clean up any previous where clause
       getMboSet().setWhere("");
       // The where clause and the QBE are cleared first so filters from earlier use do not carry
       // over; reset then runs the query before super.initialize.
       resetQbe();
       
       //set qbe of assetnum
       MboRemote mainRecord = app.getAppBean().getMbo();
       // With no main record, the list is left without an asset filter.
       if (mainRecord!=null){
            setQbe("assetnum", mainRecord.getString("assetnum") ); //filter to assetnum
       }
       
       reset();
       
       super.initialize();
    }

    public void applyAssetQbe(boolean completeList) throws RemoteException, MXException
    {
        // The status value list comes from the current record, or from the zombie record when
        // there is no current one.
        MboSetRemote statusList = ((StatefulMboRemote)getMboOrZombie()).getList("status");
        // With completeList the excluded values are DECOMMISSIONED, NOT READY, MAINTENANCE and
        // OOS. Otherwise the trailing comma is removed, giving maxvalue not in
        // ('DECOMMISSIONED','NOT READY').
        StringBuffer sbWhere = new StringBuffer("maxvalue not in ('DECOMMISSIONED','NOT READY',");
        if(completeList)
        {
            sbWhere.append("'MAINTENANCE','OOS')");
        }
        else
        {
            sbWhere.deleteCharAt(sbWhere.length()-1);
            sbWhere.append(")");
        }
        statusList.setWhere(sbWhere.toString());
        statusList.reset();
        MboRemote status = statusList.moveFirst();
        StringBuffer statusQbe = new StringBuffer();
        while(status!= null)
        {
            statusQbe.append(status.getString("value"));
            statusQbe.append(",");
            status=statusList.moveNext();
        }
        // The values are joined with commas and the final comma is removed, so statuses A and B
        // give the QBE A,B.
        statusQbe.deleteCharAt(statusQbe.length()-1);
        
        setQbe("status",statusQbe.toString());
    }
}
