/*
 * Intercepts the dialog OK for the meter options. When the PLUSTMETERS value entered differs from
 * the value stored in MAXVARS for the same org and site, the user is asked before the inherited OK
 * handling runs.
 */
package psdi.plust.webclient.beans.plustorg;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTAssetOptionsBean extends DataBean {

	public PlusTAssetOptionsBean() {
	}

	public int callMethod(WebClientEvent event) throws MXException, NoSuchMethodException, RemoteException {
		if ("dialogok".equals(event.getType())) {
			MboRemote varInput = getMbo();
			String maxVarName = "PLUSTMETERS";
			StringBuffer query = new StringBuffer((new StringBuilder()).append("varname = '").append(maxVarName).append("'").toString());
			// A null org or site must be matched with "is null". For example, a null orgid with a
			// set siteid yields: varname = 'PLUSTMETERS' and orgid is null and siteid = :siteid.
			if (varInput.isNull("orgid"))
				query.append(" and orgid is null");
			else
				query.append(" and orgid = :orgid");
			if (varInput.isNull("siteid"))
				query.append(" and siteid is null");
			else
				query.append(" and siteid = :siteid");
			MboSetRemote maxVarDatabaseSet = varInput.getMboSet("$maxVarInitialValue", "MAXVARS", query.toString());
			if (maxVarDatabaseSet.count() > 0) {
				MboRemote maxVarDatabase = maxVarDatabaseSet.moveFirst();
				// Ask for confirmation when the value differs from the stored one
				if (varInput.getInt(maxVarName) != maxVarDatabase.getInt("varvalue"))
	    	        	{
					// A negative return means no reply yet, so the exception raises the question.
					// A reply of 2 falls through to super.callMethod, and any other reply returns
					// 0 without running it.
					int msgRet = event.getMessageReturn();
					if (msgRet < 0) {
						throw new MXApplicationException("plustorg", "ChangeDefaultMeterOptions");
					} 
					else if (msgRet != 2) {
						if (msgRet == 4) {
							return 0;
						} 
						else {
							return 0;
						}
					}
				}
			}
		}
		
		return super.callMethod(event);
	}
}
