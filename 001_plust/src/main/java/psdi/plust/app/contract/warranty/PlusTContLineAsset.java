package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;
import java.util.Calendar;

import psdi.app.contract.warranty.ContLineAsset;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * <p>Title: PlusTContLineAsset</p>
 *
 * <p>Description:This is the customization of MBO ContLineAsset used to map toe the CONTASSET Significant Fields include new PLUS_T values</p>
 */


public class PlusTContLineAsset extends ContLineAsset
    implements PlusTContLineAssetRemote
{
	/** the contAssetMeterSet */
	private MboSetRemote contAssetMeterSet = null;
    /**
     * @return the contAssetMeterSet
     */
    public MboSetRemote getContAssetMeterSet() throws RemoteException
    {
        // Returns the set last fetched through getMboSet("CONTASSETMETER"), or null if that
        // relation was never fetched.
        return contAssetMeterSet;
    }
    /**
     * @param contAssetMeterSet the contAssetMeterSet to set
     */
    private void setContAssetMeterSet(MboSetRemote contAssetMeterSet)
    {
        this.contAssetMeterSet = contAssetMeterSet;
    }
	
	public PlusTContLineAsset(final MboSet ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

	/**
	 *  @see psdi.plust.app.contract.warranty.PlusTContLineAssetRemote#calculateRemainingDays()
	 */

    public void calculateRemainingDays()
        throws MXException, RemoteException
   {
        final PlusTContractServiceRemote cService = (PlusTContractServiceRemote)MXServer.getMXServer().lookup("CONTRACT");
        final Calendar today = cService.normalizeDate(null);
        final Calendar endDate = cService.normalizeDate(this.getDate("WARRANTYENDDATE"));

        int remdays= 0;

       // Remaining days stay 0 once the normalized end date is not after today.
       if (today.before(endDate) ){
        // Integer division by 86,400,000 ms per day drops partial days, so a 36-hour gap gives 1.
        remdays = new Long((endDate.getTimeInMillis() - today.getTimeInMillis())  / (1000 * 60 * 60 * 24)).intValue();
       }

       this.setValue("plustremdays",  remdays, 11L);
    }
    
    
	/**
     * This method is to calculate warranty guarantee Duration Section Fields
     * @throws MXException
     * @throws RemoteException
     */
    public void calculateDurationSection()
        throws MXException, RemoteException
    {
    	/**Get contract service*/
    	final PlusTContractServiceRemote cService = (PlusTContractServiceRemote)MXServer.getMXServer().lookup("CONTRACT");
    	/**Get Warranty View Line Set for PlusTWarrantyViewLineSet*/
    	MboRemote mbr=this.getMboSet("PLUSTWARRANTYVIEWLINE").getMbo(0);
    	/**set Warranty Guarantee End Date Field Value*/
    	this.setValue("plustgwenddate",cService.rollsDate(this.getDate("WARRANTYENDDATE"),mbr.getString("plustgwunits") ,mbr.getInt("plustgwduration")),11L);
    }
    
    /**
     * Name matching ignores case. Each CONTASSETMETER fetch replaces the cached set, and other
     * names pass through unchanged.
     */
    public MboSetRemote getMboSet(String name)
			throws MXException, RemoteException {
    	MboSetRemote toBeHold = null;
		toBeHold = super.getMboSet(name);
		if(name.equalsIgnoreCase("CONTASSETMETER")){
			setContAssetMeterSet(toBeHold);
		}
		return toBeHold;
	}

	/**
	 *  @see psdi.plust.app.contract.warranty.PlusTContLineAssetRemote#calculateNoticeDate()
	 */

    public void calculateNoticeDate()
        throws MXException, RemoteException
   {
    	// When plustnotification is false, the notice date is left as it was.
    	if (getBoolean("plustnotification")) {

			/**Get contract service*/
	        final PlusTContractServiceRemote cService = (PlusTContractServiceRemote)MXServer.getMXServer().lookup("CONTRACT");
	        final Calendar startDate = cService.normalizeDate(this.getDate("WARRANTYSTARTDATE"));
	        final Calendar endDate = cService.normalizeDate(this.getDate("WARRANTYENDDATE"));
	        // Whole days from start to end, with partial days dropped.
	        int diffFromStartDate = new Long((endDate.getTimeInMillis() - startDate.getTimeInMillis())  / (1000 * 60 * 60 * 24)).intValue();
	        int plustnoticelead = 0;
	        // When the end is on or before the start, the span is 0 and the lead is not read, so
	        // the notice date equals the start date.
	        if (diffFromStartDate <= 0) {
	        	diffFromStartDate = 0;
	        }
	        else {

	        	/**Get Warranty View Line Set for PlusTWarrantyViewLineSet*/
	        	MboRemote mbr = this.getMboSet("PLUSTWARRANTYVIEWLINE").getMbo(0);
	        	// The notice lead is a percentage taken from the first warranty view line.
	        	plustnoticelead = mbr.getInt("plustnoticelead");
	        }

	        /**set Warranty Notice Date Field Value*/
	        startDate.add(Calendar.DATE, (int)(diffFromStartDate * (1- plustnoticelead/(float)100)));
	        // Notice date is the start date plus span × (1 - lead/100), truncated. For example,
	        // 365 days with lead 10 gives 328.5, so 328.
	        this.setValue("plustnoticedate",startDate.getTime(),11L);
        }
    }

}
