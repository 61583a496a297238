package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldWMAssignmentPlusTPosAsgn extends MAXTableDomain
{
	/**
	 * The constructor method for the assignment tab fields
	 * 
	 * @param mbv
	 *            .MboValue
	 */
	public PlusTFldWMAssignmentPlusTPosAsgn(MboValue mbv)
	{
		super(mbv);
		// Validates plustposasgn against PLUSTPOS by position code.
		setRelationship("plustpos", "position=:plustposasgn");
	}

	/**
	 * Checking the positionreq of the assigned plustcomp on init
	 * @throws RemoteException
	 * @throws MXException
	 */
	public void init() throws MXException, RemoteException
	{
		// Replaces the inherited init without calling it, and sets the position flag from the
		// current component when the record loads.
		MboRemote mbo = getMboValue().getMbo();
		setPositionReq(mbo);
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
		// Offers only positions whose status maps to the internal ACTIVE value of PLUSTPOSSTATUS.
		setListCriteria("status in (" + getTranslator().toExternalList("PLUSTPOSSTATUS", "ACTIVE") + ")");
		return super.getList();
	}

	/**
	 * setPositionReq() method
	 * @throws RemoteException
	 * @throws MXException
	 */
	public void setPositionReq(MboRemote mbo) throws MXException, RemoteException
	{
		// Same rule as the component field: the flag is set only for an existing component whose
		// positionreq is true.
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
