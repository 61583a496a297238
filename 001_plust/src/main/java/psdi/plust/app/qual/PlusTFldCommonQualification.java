/*
 * Field adapter that fills its field from a related qualification set, whose relationship name
 * each subclass passes to the constructor. It recomputes the value when the field is initialised
 * and again after the field changes.
 */
package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

	/**
	 * This is the base class for setting qualification id based on the results of
	 * another set of qualifications.
	 * 
	 */
	public abstract class PlusTFldCommonQualification
		extends MboValueAdapter
	{

		String qualSetName;
		
		public PlusTFldCommonQualification(MboValue mbv, String qualSetName)
			throws RemoteException, MXException
		{
			super(mbv);
			this.qualSetName = qualSetName;
		}
		
		public void initValue() throws MXException, RemoteException
		{
			super.initValue();
			setFieldValue();
		}
		
		public void action() throws MXException, RemoteException {
			super.action();
			setFieldValue();
		}

		/**
		 * With exactly one related row the field gets that row's qualificationid. With two or more
		 * rows it gets the plustqual multipleQual message text, and with none it gets the noQuals
		 * text. The field can therefore hold display text rather than an id.
		 */
		private void setFieldValue() throws RemoteException, MXException {
			MboValue mbv = getMboValue();
			Mbo mbo = mbv.getMbo();
			String toSet = null;
			MboSetRemote qualSet = getMboValue().getMbo().getMboSet(qualSetName);
			if (!qualSet.isEmpty()) {
				if (qualSet.count() == 1) {
					toSet = qualSet.getMbo(0).getString("qualificationid");
				} else {
					toSet = mbo.getMessage("plustqual", "multipleQual");
				}
			} else {
				toSet = mbo.getMessage("plustqual", "noQuals");
			}
			mbv.setValue(toSet, 11L);
		}
	}
