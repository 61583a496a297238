/* Stand-in for the host's psdi.app.common.FldCommonAssetnum: plain, written from the add-on's callers. */
package psdi.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * An asset number: an ASSET of the site. Once chosen, the asset's location and GL account are
 * copied into the row's location field and GL debit field, where the row names them.
 */
public class FldCommonAssetnum extends MAXTableDomain
{
	private String locationField;
	private String glDebitAcctField;

	public FldCommonAssetnum(MboValue mbv, String locationField)
	{
		super(mbv);
		this.locationField = locationField;
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}

	public void setLocationField(String locationField)
	{
		this.locationField = locationField;
	}

	public void setGLDebitAcctField(String glDebitAcctField)
	{
		this.glDebitAcctField = glDebitAcctField;
	}

	public void action() throws MXException, RemoteException
	{
		if (getMboValue().isNull())
			return;
		MboRemote asset = getMboSet().getMbo(0);
		if (asset == null)
			return;
		Mbo mbo = getMboValue().getMbo();
		if (locationField != null && !asset.isNull("location"))
			mbo.setValue(locationField, asset.getString("location"), NOACCESSCHECK);
		if (glDebitAcctField != null && !asset.isNull("glaccount"))
			mbo.setValue(glDebitAcctField, asset.getString("glaccount"), NOACCESSCHECK);
	}
}
