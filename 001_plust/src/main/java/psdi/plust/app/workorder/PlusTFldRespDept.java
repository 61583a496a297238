/*
 * Validates a person group field against PERSONGROUP and maps the looked-up persongroup into
 * respdept. When the field changes, it sets respperson from that group's default team member.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.persongroup.PersonGroupSetRemote;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldRespDept extends MAXTableDomain
{

	public PlusTFldRespDept(MboValue mbovalue) throws MXException {
		super(mbovalue);
		
		String thisAttr = getMboValue().getAttributeName();
		// The bind variable uses this field's own attribute name, so validation follows whichever
		// attribute the class is attached to, while the lookup map always writes respdept.
		setRelationship("PERSONGROUP", "persongroup=:" + thisAttr);
		String[] source = {"persongroup"},
			target = {"respdept"};
		setLookupKeyMapInOrder(target, source);	
	}
	
	/**
	 * Sets the responsible person to the default member of the selected person group.
	 */
	public void action() throws MXException, RemoteException
	{
		super.action();
		PlusTCPReviewRemote ctReview = (PlusTCPReviewRemote)getMboValue().getMbo();
		PersonGroupSetRemote groupSet = (PersonGroupSetRemote)ctReview.getMboSet("PLUSTPERSONGROUP");
		// The lookup runs only when PLUSTPERSONGROUP yields a first record with a persongroup;
		// otherwise respperson keeps its value.
		if(groupSet.getMbo(0)!=null && !groupSet.getMbo(0).getMboValueData("persongroup").isNull())
		{
			String sqlDeptWhere = "persongroup=:1 and (groupdefault=1)";
			SqlFormat sqf = new SqlFormat(ctReview, sqlDeptWhere);
			sqf.setObject(1, "PERSONGROUPTEAM", "PERSONGROUP", groupSet.getMbo(0).getString("persongroup"));
			// If several members are flagged groupdefault=1, the first returned record supplies
			// respperson; an empty team leaves respperson unchanged.
			MboSetRemote teamSet = ctReview.getMboSet("$Person", "PERSONGROUPTEAM", sqf.format());
			if(!teamSet.isEmpty())
			{
				String defaultPerson = teamSet.getMbo(0).getString("resppartygroup");
				ctReview.setValue("respperson", defaultPerson, 11L);
			}
		}			
	}
}
