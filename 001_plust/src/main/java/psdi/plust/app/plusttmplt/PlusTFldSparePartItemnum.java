/*
 * Validates and lists items for a spare part row. validate defers to the owning item when there is
 * one; otherwise it rejects rotating items before the base item validation. getList shows only
 * non-rotating items. Under a template with an orgid, it also limits the list to the item set that
 * the SITE service returns for that organization.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.app.item.FldItemnum;
import psdi.app.item.ItemRemote;
import psdi.app.item.ItemSetRemote;
import psdi.app.site.SiteServiceRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.AppService;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldSparePartItemnum extends FldItemnum {
	public PlusTFldSparePartItemnum(MboValue mbv) throws MXException,
			RemoteException {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		MboRemote parent = getMboValue().getMbo().getOwner();
		if (parent instanceof ItemRemote) // let parent (item) validation handle
											// it
			return;
		ItemSetRemote isr = (ItemSetRemote) getMboValue().getMbo().getMboSet(
				"ITEM");
		// Only the first row of the ITEM relationship is checked, and an empty set skips the
		// rotating check.
		if (isr != null && !isr.isEmpty()) {
			ItemRemote ir = (ItemRemote) isr.getMbo(0);
			if (ir.isRotating()) {
				throw new MXApplicationException("asset", "rotNotSpare");
			}
		}
		super.validate();
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		// The criteria are rebuilt on each call, so a change of the template's orgid is picked up
		// by the next lookup.
		String criteria = "rotating = 0";
			Mbo curMbo = getMboValue().getMbo();
			MboRemote ownerMbo = curMbo.getOwner();
			
			if (ownerMbo != null && ownerMbo.isBasedOn("PLUSTTEMPLATE")
					&& !ownerMbo.isNull ("orgid")) {
				SiteServiceRemote ssr = (SiteServiceRemote) ((AppService) curMbo.getMboServer())
						.getMXServer().lookup("SITE");
				String itemSetId = ssr.getItemSetIdForOrg(curMbo
						.getUserInfo(), ownerMbo.getString("orgid"));

				criteria = criteria + " and itemsetid = '" + itemSetId
						+ "'";
			}
		
		setListCriteria(criteria);
		return super.getList();
	}

}
