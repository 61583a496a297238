/*
 * Extends the material use asset field so that choosing an asset sets up meter entry and the
 * position requirement. List, lookup and smart find are handed to a shared helper. action clears
 * and locks both meter fields when the asset is blank; otherwise it unlocks them and fills the
 * meter name when there is exactly one choice, then sets whether plustpos is required. The
 * callSuper_ methods give the helper direct access to the base class versions of the overridden
 * calls. setRelationship records the where clause that getOriginalWhereClause hands back.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.FldMatUseTransAssetnum;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.plust.app.plustmaintcode.PlusTPositionReqCheck;
import psdi.util.MXException;

/**
 * Implements PlusTAssetAliasField so that list, lookup and smart find on this
 * field are handled by the shared PlusTAssetAliasFieldCommon delegate.
 */
public class PlusTFldMatUseTransAssetnum extends FldMatUseTransAssetnum implements PlusTAssetAliasField{
	
	/**
	 * Each field instance gets its own helper, created during field initialisation with this field
	 * as its argument.
	 */
	private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);

	/**
	 * Null until setRelationship is called; it then holds the where clause exactly as passed,
	 * before the base class uses it.
	 */
	private String originalWhereClause;

	public PlusTFldMatUseTransAssetnum(MboValue mboValue) throws MXException, RemoteException {
		super(mboValue);
	}

	@Override
	public void action() throws MXException, RemoteException {
		MboRemote mboRemote = this.getMboValue().getMbo();
		// A blank asset leaves no meter to record against, so both meter fields are emptied and
		// then locked read-only.
		if (this.getMboValue().isNull()) {
			mboRemote.setValueNull("plustmetername",MboConstants.NOACCESSCHECK);
			mboRemote.setValueNull("plustmeterreason",MboConstants.NOACCESSCHECK);
			mboRemote.setFieldFlag("plustmetername", MboConstants.READONLY, true);
			mboRemote.setFieldFlag("plustmeterreason", MboConstants.READONLY, true);

		} else {
			mboRemote.setFieldFlag("plustmetername", MboConstants.READONLY, false);
			// The choices come from the meter name field's own getList. With a count of exactly 1
			// its metername is filled in; zero or several choices leave the field for the user.
			MboSetRemote mboSetRemote = this.getMboValue("plustmetername").getList();
			if (mboSetRemote != null && mboSetRemote.count() == 1) {
				mboRemote.setValue("plustmetername", mboSetRemote.getMbo(0).getString("metername"),MboConstants.NOACCESSCHECK);
			}
			mboRemote.setFieldFlag("plustmeterreason", MboConstants.READONLY, false);
		}
		// Runs whether the asset was cleared or set, so the plustpos required flag is recomputed
		// on every change to this field.
		PlusTPositionReqCheck posCheck = new PlusTPositionReqCheck(mboRemote);
		if (posCheck.isPositionReq()) {
			mboRemote.setFieldFlag("plustpos", MboConstants.REQUIRED, true);
		} else {
			mboRemote.setFieldFlag("plustpos", MboConstants.REQUIRED, false);
		}
	}

	@Override
	public void validate() throws MXException, RemoteException {
		// The base validation runs first. A PlusTMatUseTrans record then rechecks its reading, as
		// the date, quantity and meter name fields also do.
		super.validate();
		Mbo mbo = this.getMboValue().getMbo();
		if (mbo instanceof PlusTMatUseTrans) {
			((PlusTMatUseTrans)mbo).validateReading();
		}			
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException {
		return delegate.getList();
	}

	@Override
	public  MboSetRemote getMboSet(String where, String identifier) throws MXException, RemoteException {
		return delegate.getMboSet(where, identifier);
	}

	@Override
	public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException {
		delegate.setValueFromLookup(sourceMbo);
	}
	
	@Override
	public MboSetRemote smartFind(String value, boolean exact) throws MXException, RemoteException {
		return delegate.smartFind(value, exact);
	}

	@Override
	public void setRelationship(String objectName, String whereClause) {
		// The clause is stored before the base class applies it, so the helper can read the
		// caller's original text later.
		this.originalWhereClause = whereClause;
		super.setRelationship(objectName, whereClause);
	}
	
	@Override
	public String getOriginalWhereClause() {
		return this.originalWhereClause;
	}
	
	@Override
	public MboSetRemote callSuper_getList() throws MXException, RemoteException {
		// Calls straight to the base class, giving the helper the inherited behaviour that the
		// overrides above replace.
		return super.getList();
	}
	
	@Override
	public MboSetRemote callSuper_getMboSet(String where, String identifier) throws MXException, RemoteException {
		return super.getMboSet(where, identifier);
	}
	
	@Override
	public void callSuper_setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException {
		super.setValueFromLookup(sourceMbo);
	}
	
	@Override
	public void callSuper_setRelationship(String objectName, String whereClause) {
		super.setRelationship(objectName, whereClause);
	}
	
	@Override
	public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException {
		return super.smartFind(value, exact);
	}
}
