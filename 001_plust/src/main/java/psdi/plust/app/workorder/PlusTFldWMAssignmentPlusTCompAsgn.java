package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldWMAssignmentPlusTCompAsgn extends MAXTableDomain
{
	/**
	 * The constructor method for the assignment tab fields
	 * 
	 * @param mbv
	 *            .MboValue
	 */
	public PlusTFldWMAssignmentPlusTCompAsgn(MboValue mbv)
	{
		super(mbv);
		// Validates plustcompasgn against PLUSTCOMP by component code.
		setRelationship("plustcomp", "component=:plustcompasgn");
	}

	/**
	 * The getList method for storing the list of values
	 * 
	 * @throws RemoteException
	 * @throws MXException
	 * 
	 */
	public MboSetRemote getList() throws MXException, RemoteException
	{
		// The criteria are reset on each call and offer only components whose status maps to the
		// internal ACTIVE value of PLUSTCOMPSTATUS.
		setListCriteria("status in (" + getTranslator().toExternalList("PLUSTCOMPSTATUS", "ACTIVE") + ")");
		return super.getList();
	}

	/**
	 * @see psdi.mbo.MboValueAdapter#action() Checking the positionreq of
	 *      plustcomp if field is null
	 * @throws RemoteException
	 * @throws MXException
	 */
	public void action() throws MXException, RemoteException
	{
		super.action();
		MboRemote mbo = getMboValue().getMbo();
		// Rechecked after every change, so clearing the component also clears the position flag.
		setPositionReq(mbo);
	}

	/**
	 * Flags the position field when the selected component requires a position.
	 * @throws RemoteException
	 * @throws MXException
	 */

	public void setPositionReq(MboRemote mbo) throws MXException, RemoteException
	{
		// The REQUIRED flag on plustposasgn is set only for an existing component whose positionreq is true;
		// an empty, unknown or non-requiring component clears it. Keep in step with the same
		// method on the position field, which applies this rule on init.
		if (!mbo.isNull("plustcompasgn"))
		{
			String queryString = "component = :plustcompasgn";
	        MboSetRemote mboSetRemote = null;
	        SqlFormat sqlFormat = new SqlFormat(mbo, queryString);
	        mboSetRemote = mbo.getMboSet("$plustcomp", "PLUSTCOMP", sqlFormat.format());
	        if(!mboSetRemote.isEmpty() && mboSetRemote.getMbo(0).getBoolean("positionreq"))
	        {
	        	mbo.setFieldFlag("plustposasgn", MboConstants.REQUIRED, true);
	        	return;
	        }
		}
      	mbo.setFieldFlag("plustposasgn", MboConstants.REQUIRED, false);
	}
}
