/*
 * Recomputes warranty dates when a contract line asset's duration changes. When the row's owner's
 * owner is a WARRANTYVIEW, the parent action does the work. In any other case this class clears or
 * computes warrantyenddate itself, after checking the start date against the matching warranty
 * view's dates. Either way, the guarantee end date, remaining days and notice date are
 * recalculated only when that warranty view is in asset warranty mode.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.contract.warranty.ContLineAsset;
import psdi.app.contract.warranty.FldContLineAssetDuration;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldContLineAssetDuration extends FldContLineAssetDuration
{

	/**
	 * @param mbv
	 */
	public PlusTFldContLineAssetDuration(final MboValue mbv)
		    throws MXException, java.rmi.RemoteException
	{
		super(mbv);
	}
	
	public void action()
	    throws MXException, RemoteException
	{
	    // The owner of the row's owner decides which path runs.
	    final MboRemote superOwner = this.getMboValue().getMbo().getOwner().getOwner();
	    PlusTContLineAssetRemote contLineAsset = (PlusTContLineAssetRemote)this.getMboValue().getMbo();        	    
        boolean doPlusTCalcs = false;
	    if (superOwner != null && superOwner.isBasedOn("WARRANTYVIEW"))
	    {
	        super.action();
	        if (((PlusTWarrantyViewRemote)superOwner).isAssetWarrantyMode())
	        {
	            doPlusTCalcs = true;
	        }
	    }
	    else //Asset mode
	    {	
		        // A null duration clears the end date and returns before any of the later
		        // calculations.
		        if (this.getMboValue().isNull())
		        {
				// Clear the end date if
				// warranty duration is null
				contLineAsset.setValueNull("warrantyenddate",
				        11L);
				return;
		        }

	        // The warranty view of the same contract number, revision and organization is fetched
	        // through the row's own fields.
	        MboSetRemote warrSet = contLineAsset.getMboSet("$superOwnerContLineAsset", "WARRANTYVIEW",
	                "contractnum=:contractnum and revisionnum=:revisionnum and orgid=:orgid");
             
		    MboRemote warr = warrSet.getMbo(0);
		    // A start date after the view's end date (when one is set) or before its start date is
		    // rejected. With a view running 1 Jan–31 Dec, a start of 15 Jan passes and a start of
		    // 5 Jan the next year fails. A null start date skips the check.
		    if( warr != null && contLineAsset.getDate("warrantystartdate") != null  &&
		            (( warr.isNull("enddate") == false && contLineAsset.getDate("warrantystartdate").after(warr.getDate("enddate"))) ||
		                    contLineAsset.getDate("warrantystartdate").before(warr.getDate("startdate")))
		    ){
		        
		        throw new MXApplicationException("contract", "startDateAfterContractEndDate");
		    }
		    // When calculateEndDate returns null, warrantyenddate keeps its current value.
		    Date endDate = ((ContLineAsset)contLineAsset).calculateEndDate();
	
		    if (endDate != null)
		    {
		        contLineAsset.setValue("warrantyenddate", endDate,
		                11L);
		    }
		    
		    if (warr != null && ((PlusTWarrantyViewRemote)warr).isAssetWarrantyMode())
		    {
		        doPlusTCalcs = true;
		    }
	    }
		    
        // These three calculations run after the end date is set because each one reads
        // warrantyenddate. The notice date also reads the start date.
        if (doPlusTCalcs)
        {
		    contLineAsset.calculateDurationSection();
		    contLineAsset.calculateRemainingDays();
		    contLineAsset.calculateNoticeDate();
        }
	}
}
