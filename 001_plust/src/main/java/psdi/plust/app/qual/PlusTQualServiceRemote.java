/*
 * Remote contract of the qualification service, which records fetch from MXServer under the name
 * QUAL and cast to this interface. PlusTWOQualFlg and PlusTWOQualReq call getWOFromRecord on it.
 * They pass true to find the work order that should run or queue evaluation, and PlusTWOQualReq
 * also passes false to find the work order whose qualifications are evaluated.
 */
package psdi.plust.app.qual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.AppServiceRemote;
import psdi.util.MXException;

	public interface PlusTQualServiceRemote extends AppServiceRemote {
	    
		
		public boolean isMboSetEmpty(MboSetRemote mboset)  throws RemoteException, MXException;
		 
		/**
		 * Callers treat a null return as no work order, and then skip evaluation entirely rather
		 * than failing.
		 */
		public MboRemote getWOFromRecord(MboRemote mbor, boolean responsible) throws RemoteException, MXException;
		
		public void evalWOQual(MboRemote mbor) throws RemoteException, MXException;
		
		/**
		 * Overload of evalWOQual that takes an array of short check-type codes in addition to the
		 * record.
		 */
		public void evalWOQual(MboRemote mbor, short qualChkTypes[]) throws RemoteException, MXException;
		
		public boolean validateQualification(UserInfo userinfo, String laborcode, String orgid, String qualificationid, Date effdate) throws RemoteException, MXException;

		public MboSetRemote getValidQualifications(UserInfo userinfo, String laborcode, String orgid, Date effdate) throws RemoteException, MXException;

		public String evalMboWOQual(MboRemote mbor) throws RemoteException, MXException;
		
		public void evalMboWOQual(MboSetRemote mboset)  throws RemoteException, MXException;
		
		public String transQualMet(String qualMet, MboRemote mbor) throws RemoteException, MXException;
		
		public String resetWOQualReqQualPlanFlag(MboRemote mbor) throws RemoteException, MXException;
		
		public String resetWOQualReqQualAssignFlag(MboRemote mbor) throws RemoteException, MXException;
		
		public String resetWOQualReqQualDriverFlag(MboRemote mbor) throws RemoteException, MXException;

	    public String resetWOQualReqQualActFlag(MboRemote mbor) throws RemoteException, MXException;
		
		public String evalMboLogQual(MboRemote mbor) throws RemoteException, MXException;
		
		public void evalMboLogQual(MboSetRemote mboset) throws RemoteException, MXException;

		public String evalMboToolQual(MboRemote mbor) throws RemoteException, MXException;
		
	}
