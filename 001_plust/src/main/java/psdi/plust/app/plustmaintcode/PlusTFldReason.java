/*
 * Reacts to a change of the reason value by asking the CONTRACT service whether the new value is
 * in the organization's reason exclusion table. If it is, plusthaswarranty is set to the external
 * default of N. Otherwise, if the previous value was excluded, plusthaswarranty is cleared. When
 * either reset happens on a work order, plustwarrpresent is cleared too.
 */
package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTFldReason extends MboValueAdapter
{

	public PlusTFldReason(MboValue mbv) throws MXException
	{
		super(mbv);
	}

	public void action() throws MXException, RemoteException 
	{
		super.action();
		
		final PlusTContractServiceRemote cService = (PlusTContractServiceRemote)MXServer.getMXServer().lookup("CONTRACT");
		 final MboValue mbv = getMboValue();
		 final MboRemote mbo = mbv.getMbo();
		 final UserInfo userInfo = mbo.getUserInfo();
		 // The orgid of the same record scopes each exclusion lookup.
		 final String orgid = getMboValue("orgid").getString();
		 boolean newValueInExclusionTable = cService.checkReasonExclusion(orgid,mbv.getString(), userInfo);
		 boolean resetPlusTWarrPresent    = false;
		 if (newValueInExclusionTable)
		 {
			getMboValue("plusthaswarranty").setValue(getTranslator().toExternalDefaultValue("PLUSTYORN","N",mbo),3L);
			resetPlusTWarrPresent = true;
		 }
		 else
		 {
			 // This is reached only when the new value is not excluded, so switching from one
			 // excluded reason to another keeps N rather than clearing the flag.
			 final boolean previousValueInExclusionTable = cService.checkReasonExclusion(orgid,mbv.getPreviousValue().asString(), userInfo);
			 if (previousValueInExclusionTable)
			 {
				getMboValue("plusthaswarranty").setValueNull(3L);
			  	resetPlusTWarrPresent = true;
			 }
		 }
		 
		 if (resetPlusTWarrPresent && mbo.isBasedOn("WORKORDER"))
			getMboValue("plustwarrpresent").setValueNull();
		 

	}

}
