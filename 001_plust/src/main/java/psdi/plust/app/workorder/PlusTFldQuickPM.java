/*
 * Initializes a boolean flag to true when PLUSTPMHIST holds a row for this work order and site,
 * and to false when it holds none, setting it with access checks off.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldQuickPM extends MboValueAdapter
{
    public PlusTFldQuickPM(MboValue mbv){super(mbv);}
    
    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboRemote wo = getMboValue().getMbo();     
        String whereClause = "wonum = :wonum and siteid = :siteid";
        // With no pmnum every matching history row counts, while with a pmnum only rows for a
        // different PM make the flag true.
        if(!wo.isNull("pmnum"))
        	whereClause = whereClause + " and pmnum <> :pmnum";
        MboSetRemote quickPMs = wo.getMboSet("$quickPMs", "PLUSTPMHIST", whereClause);
        if(quickPMs.isEmpty())
        	getMboValue().setValue(false, MboConstants.NOACCESSCHECK);
        else 
        	getMboValue().setValue(true, MboConstants.NOACCESSCHECK);
    }
 }
