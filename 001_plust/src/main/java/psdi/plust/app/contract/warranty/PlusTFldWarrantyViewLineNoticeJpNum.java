package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.jobplan.FldJpnum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Line NOTICEJPNUM custom field
 */
public class PlusTFldWarrantyViewLineNoticeJpNum extends FldJpnum {

	public PlusTFldWarrantyViewLineNoticeJpNum(MboValue mbv) throws MXException {
		super(mbv);
		this.setRelationship("JOBPLAN", "jobplanid=:plustjobplanid");
		// The internal ACTIVE status is converted to its external values here, so the list offers
		// only job plans in those statuses for the line's org or for no org.
		this.setListCriteria("(orgid=:orgid or orgid is null) and status in ("
				+ getMboValue().getMbo().getMboServer().getMaximoDD().getTranslator().toExternalList("JOBPLANSTATUS", "ACTIVE") + ")");
		String targetFieldName[] = { "plustjobplanid", "plustnoticejpnum" };
		String sourceFieldName[] = { "jobplanid", "jpnum" };
		// A picked job plan copies jobplanid into plustjobplanid and jpnum into plustnoticejpnum.
		this.setLookupKeyMapInOrder(targetFieldName, sourceFieldName);

	}

	// Default JP value
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		// If the job plan id has been set, default in the jpnum
		// if not, there is nothing to do
		if (!this.getMboValue("plustjobplanid").isNull()) {
			// The set follows the JOBPLAN relationship on plustjobplanid, so its first row is the
			// line's job plan.
			MboRemote jpMbo = this.getMboSet().getMbo(0);
			// If our set's first Mbo was null, there isn't much we can do here
			if (null != jpMbo) {
				this.getMboValue().setValue(jpMbo.getString("jpnum"), 3L);
			}
		}
	}

	/**
	 * If the user clears the JPNUM field, also clear the JOBPLANID field
	 */
	public void action() throws MXException, RemoteException {
		super.action();
		if (this.getMboValue().isNull()) {
			this.getMboValue("plustjobplanid").setValueNull(MboConstants.NOACCESSCHECK);
		}
		
	}

}
