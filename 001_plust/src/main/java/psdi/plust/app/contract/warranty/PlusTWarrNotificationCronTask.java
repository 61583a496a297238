/*
 * Scheduled job that raises a work order when a contract line asset reaches its warranty notice
 * point. cronAction selects notification-enabled assets that have no notice work order yet. For
 * each one it reads the PLUSTWARREXPTYPE variable, which checkWarranty uses to combine a
 * notice-date test with meter-reading tests. When the check passes, generateWO builds and saves a
 * work order, and its number and site are written back on the asset. init must succeed first: it
 * supplies the server and the run-as user that every query uses.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.server.SimpleCronTask;
import psdi.util.MXException;

public class PlusTWarrNotificationCronTask extends SimpleCronTask{

	//All the Maximo Variables
	private static final String varNames[] = {"PLUSTWARREXPTYPE",
		"FIRST",
		"ALL"};
	
	//Index positions
	private static final int POS_PLUSTWARREXP   = 0;
	/**
	 * Index 0 names the maximo variable; indexes 1 and 2 are the two values it may hold, compared
	 * in checkWarranty.
	 */
	private static final int POS_FIRST  				= 1;
	private static final int POS_ALL  					= 2;
	
	private MXServer mxserver = null;
	/**
	 * This stays false if init hits a RemoteException, and cronAction then does nothing on every
	 * run.
	 */
	private boolean initialized = false;
	private UserInfo userInfo = null;
	/**
	 * The count grows across runs for the life of this instance and is never reset.
	 */
	private int genWOCount=0;

	public PlusTWarrNotificationCronTask() {	}

	public String getName()	{ return "PlusTWarrNotificationCronTask"; }

	public void init() throws MXException {
		try {
			super.init();
			mxserver = MXServer.getMXServer();
			userInfo = getRunasUserInfo();	
		} catch (RemoteException e) {
			e.printStackTrace();
			return;
		}
		initialized = true;
	}

	//Called by the scheduler on each run of the cron task.
	public void cronAction(){

		if(!initialized)return;
		MboSetRemote contLineAssetSet = null;
		try {
			contLineAssetSet = mxserver.getMboSet("CONTLINEASSET", userInfo);
			// Filtering on a null notice work order means an asset that already got a work order
			// is not picked again.
			contLineAssetSet.setWhere("plustnoticewonum is null and plustnotification = :yes");
			contLineAssetSet.reset();
			MboRemote cLine = null;

			MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) mxserver.lookup("MAXVARS");
			//If there are no records, then return.
			if (contLineAssetSet.isEmpty())	{
				return; 
			}
			for (cLine = contLineAssetSet.moveFirst();cLine != null;cLine = contLineAssetSet.moveNext()) {
				String maxVarValue = null;
				//Get the variable called PLUSTWARREXPTYPE.
				maxVarValue = maxVarServ.getString(varNames[POS_PLUSTWARREXP], cLine.getOrgSiteForMaxvar(varNames[POS_PLUSTWARREXP]));
								
				//Now compare this to the warranty expiration dates for the Contract Line items.
				if (maxVarValue == null){
					// When the variable resolves to null for the asset's organization or site, the
					// asset is skipped.
					continue;
				}
				if (checkWarranty(cLine, maxVarValue)){
					MboRemote woMbo = generateWO(cLine);
					if (woMbo != null){
						// The work order number and site are recorded on the asset, which excludes
						// it from later runs.
						cLine.setValue("plustnoticewonum",woMbo.getString("wonum"), 11L);
						cLine.setValue("plustwositeid",woMbo.getString("siteid"), 11L);
						genWOCount++;
						// Saving after each work order keeps earlier links if a later asset fails.
						// The work order set is closed to release it.
						contLineAssetSet.save();
						woMbo.getThisMboSet().close();
					}
				}
			}
			contLineAssetSet.save();
		} catch (Exception me) {
		  me.printStackTrace();		
		} finally {
			try {
				if (contLineAssetSet != null) contLineAssetSet.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Generate the Work Order
	 * @param cLine the contract line asset to notify about
	 * @return the new work order, or null if the asset was not found
	 * @throws MXException
	 * @throws RemoteException
	 */
	private MboRemote generateWO(MboRemote cLine) throws MXException, RemoteException {
		MboSetRemote warrSet = cLine.getMboSet("PLUSTWARRANTYVIEW");
		MboSetRemote warrCvrSet = cLine.getMboSet("PLUSTWARRANTYVIEWLINE");
		MboSetRemote cvrMtrSet = cLine.getMboSet("CONTASSETMETER");
		MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) mxserver.lookup("MAXVARS");		
		String woType = maxVarServ.getString("PLUSTNOTICEWOTYPE", cLine.getOrgSiteForMaxvar("PLUSTNOTICEWOTYPE"));
		MboSetRemote woSet = mxserver.getMboSet("WORKORDER", userInfo) ;
		MboRemote wo = woSet.add();			
		// The asset is looked up by assetid among unmoved assets. If none is found, the added work
		// order's set is closed without saving and null is returned.
		MboRemote asset = cLine.getMboSet("$meterAsset", "ASSET", "assetid=:assetid and moved=:no").getMbo(0);
		if (asset == null){
			woSet.close();
			return null;
		}
		String assetnum = asset.getString("assetnum");
		String siteid = asset.getString("siteid");
		wo.setValue("siteid", siteid,3L);
		wo.setValue("orgid", cLine.getString("orgid"),3L);
		wo.setValue("location", asset.getString("location"),3L);
		
		wo.setValue("assetnum", assetnum,3L);
		wo.setValue("worktype", woType,3L);
		//Other details
		wo.setValue("jpnum", cLine.getString("plustnoticejpnum"), 3L);
		// The internal value N of PLUSTYORN is translated to its external value and used for both
		// warranty flags.
		String no = mxserver.getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTYORN", "N", wo);
		wo.setValue("PLUSTWARRPRESENT", no, 3L);
		wo.setValue("PLUSTHASWARRANTY", no, 3L);

		//Description and reference
		wo.setValue("description", wo.getMessage("plustwarranty", "genWODesc"), 3L);
		String appRef = wo.getMessage("plustawc", "warrantyNotifDescrPart1");
		String reference = cLine.getString("contractnum");
		wo.setValue("plustappref", appRef, 3L);
		wo.setValue("plustreference", reference, 3L);
		// The text takes the form "Part1 - C100, warranty desc", then "Part2 - 2, line desc", then
		// "Part3 - end date", then one "Part4 - 500(RUNHOURS)" line per covered meter.
		StringBuffer longDesc = new StringBuffer(appRef);				
		longDesc.append(" - ");
		longDesc.append(reference);
		longDesc.append(", ");
		longDesc.append(warrSet.getMbo(0).getString("description"));
		longDesc.append("\n");
		longDesc.append(wo.getMessage("plustawc", "warrantyNotifDescrPart2"));
		longDesc.append(" - ");
		longDesc.append(cLine.getString("contractlinenum"));
		longDesc.append(", ");
		longDesc.append(warrCvrSet.getMbo(0).getString("description"));
		longDesc.append("\n");
		longDesc.append(wo.getMessage("plustawc", "warrantyNotifDescrPart3"));
		longDesc.append(" - ");
		longDesc.append(cLine.getString("WARRANTYENDDATE"));
		MboRemote mtrRem = cvrMtrSet.moveFirst();
		while (mtrRem != null){
			longDesc.append("\n");
			longDesc.append(wo.getMessage("plustawc", "warrantyNotifDescrPart4"));
			longDesc.append(" - ");
			longDesc.append(mtrRem.getString("ENDREADING"));
			longDesc.append("(");
			longDesc.append(mtrRem.getString("metername"));
			longDesc.append(")");
			mtrRem = cvrMtrSet.moveNext();
		}
		wo.setValue("description_longdescription", longDesc.toString(), 11L);

		// The work order set is saved but left open; cronAction closes it through the returned
		// record.
		woSet.save();		
		
		return wo;
	}
		
	/**
	 * This is where the business logic is.  The configuration of the cron will pass in how to check
	 * the warranty.
	 * @param assetCvr the contract line asset to check
	 * @param cond FIRST or ALL
	 * @return true if a notification is due
	 * @throws MXException
	 * @throws RemoteException
	 */
	private boolean checkWarranty(MboRemote assetCvr, String cond) throws MXException, RemoteException{		
		Date today = mxserver.getDate();
		Date notifDate = assetCvr.getDate("plustnoticedate");				
		boolean isFirst = cond.equals(varNames[POS_FIRST]);
		boolean isAll = cond.equals(varNames[POS_ALL]);
		boolean dateMatch = false;
		if (notifDate != null){
			// A notice date on or before today is a date match. With FIRST this alone triggers the
			// notice, and no meters are read.
			if (notifDate.equals(today) || notifDate.before(today)){
				dateMatch = true;
				if (isFirst){
					return true;
				}
			}
		}		
		MboSetRemote assetCvrMtrSet = assetCvr.getMboSet("CONTASSETMETER");
		// Without covered meters the result is false, even when the date matched under ALL.
		if (assetCvrMtrSet.isEmpty()){
			return false;						
		}
		int assetMtrCount = assetCvrMtrSet.count();
		int mtrMatched = 0;
		String assetnum = null;
		String siteid = null;
		MboRemote asset = null;
		for (int y=0; y<assetMtrCount; y++){
			MboRemote assetCvrMtr = assetCvrMtrSet.getMbo(y);
			MboSetRemote meterReadingSet = mxserver.getMboSet("METERREADING", userInfo);
			if (assetnum == null){
				// The asset is resolved once, from the first meter that finds it, and reused for
				// every meter query.
				asset = assetCvrMtr.getMboSet("$meterAsset", "ASSET", "assetid=:assetid and moved=:no").getMbo(0);			
				if (asset != null){
					assetnum = asset.getString("assetnum");
					siteid = asset.getString("siteid");
				}
			}
			// This selects readings for this meter on this asset up to today. Newest-first order
			// makes getMbo(0) the latest one.
			SqlFormat sql = new SqlFormat("readingdate <= :1 and metername = :2 and assetnum = :3 and siteid = :4");
			sql.setTimestamp(1, today);
			sql.setObject(2, "METERREADING", "METERNAME", assetCvrMtr.getString("metername"));
			sql.setObject(3, "METERREADING", "ASSETNUM", assetnum);
			sql.setObject(4, "METERREADING", "SITEID", siteid);
			meterReadingSet.setWhere(sql.format());
			meterReadingSet.reset();
			meterReadingSet.setOrderBy("readingdate desc");
			if (!meterReadingSet.isEmpty()){
				MboRemote assetRdng = meterReadingSet.getMbo(0);
				if (!assetCvrMtr.isNull("plustnoticereading")){
					// A meter matches when the latest plustltd is at or above its notice reading.
					// A meter with no notice reading never matches.
					if (assetRdng.getDouble("plustltd") == assetCvrMtr.getDouble("plustnoticereading") ||
							assetRdng.getDouble("plustltd") > assetCvrMtr.getDouble("plustnoticereading")){
						mtrMatched++;
					}
				}
			}						
			meterReadingSet.close();
		}
		// Example: under ALL with 3 meters, 2 matched and the date matched, the result is false.
		// Under FIRST, one matched meter is enough. Any other variable value gives false.
		if (isFirst){
			return (dateMatch || mtrMatched > 0);
		} else if (isAll){
			return (dateMatch && mtrMatched == assetMtrCount);
		} else {
			return false;
		}		
	}

	/**
	 * This returns the number of work orders created since the instance was built.
	 */
	public int getGeneratedWOCount(){
		return genWOCount;
	}
}
