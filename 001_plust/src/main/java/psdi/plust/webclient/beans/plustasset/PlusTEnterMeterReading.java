/*
 * Backs a meter-reading dialog that opens under a parent bean. Initialization checks the METREAD
 * option on the asset application and then checks the parent record. On execute, modified readings
 * are tagged with the parent's reference when the parent supplies one. The parent's asset then
 * runs autoWogen before the inherited execute completes.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.plust.app.asset.PlusTAssetRemote;
import psdi.plust.app.asset.PlusTAssetServiceRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.webclient.beans.plustfliss.PlusTFlissDataBean;
import psdi.plust.webclient.beans.plustiss.PlusTInvissueDataBean;
import psdi.security.ProfileRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.system.beans.DataBean;

public class PlusTEnterMeterReading extends DataBean {

	protected void initialize() throws MXException, java.rmi.RemoteException {
		super.initialize();

		boolean canEnterReadings = false;
		
		MXSession mxs = sessionContext.getMXSession();
		ProfileRemote profile = mxs.getProfile();
		// The option is looked up for the profile's default site; without it the dialog fails
		// before any reading is shown.
		canEnterReadings = profile.getAppOptionAuth("PLUSTASSET", "METREAD", profile.getDefaultSite());

		if (canEnterReadings == false)
			throw new MXApplicationException("plustasset", "unauthEnterMtrRdngs");

		DataBean parent = getParent();
		
		// An unsaved parent is allowed only from the issue beans, whose set gets the NOSAVE flag instead;
		// any other unsaved parent aborts.
		if (parent.getMbo().toBeAdded()) {
			if (parent instanceof PlusTFlissDataBean 
					|| parent instanceof PlusTInvissueDataBean) 
				parent.getMboSet().setFlag(MboConstants.NOSAVE, true);
			else
				throw new MXApplicationException("plustasset", "parentNotSaved");
		}
		 	
		// Parents other than the two issue beans have their record validated here, so an invalid
		// parent record stops the dialog from opening.
		if (parent != null && !(parent instanceof PlusTFlissDataBean) 
				&& !(parent instanceof PlusTInvissueDataBean)) {
			parent.getMbo().validate();
		}
	}

	public int execute() throws MXException, java.rmi.RemoteException {

		MboRemote myParent = getParent().getMbo();

		if (getMbo(0) != null) {
			// The loop runs over the full count of the set that holds the first row, and only rows
			// the user changed receive the reference values.
			for (int i = 0; i < getMbo(0).getThisMboSet().count(); i++) {
				if (getMbo(i).isModified()) {
					if (getParent() instanceof PlusTMtrReadingReference) {
						getMbo(i)
							.setValue(
								"plustrefnew",
								((PlusTMtrReadingReference) getParent())
										.getReference(),
								11L);
						getMbo(i).setValue(
								"plustrefidnew",
								((PlusTMtrReadingReference) getParent())
										.getReferenceId(),
								11L);
					}
				}
			}
		}
		// The asset is resolved through the ASSET service from the parent record and its assetnum;
		// when none is found, autoWogen is skipped.
		String assetnum = myParent.getString("assetnum");

		PlusTAssetServiceRemote assetService;
		assetService = (PlusTAssetServiceRemote) MXServer.getMXServer()
				.lookup("ASSET");
		PlusTAssetRemote asset = assetService.getAsset(myParent, assetnum);

		if (asset != null) {
			asset.autoWogen();
		}
		
		return super.execute();
	}
}
