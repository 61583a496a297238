package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.ContAssetMeter;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * <p>Title: PlusTContAssetMeter</p>
 *
 * <p>Description:This is the customization of MBO ContAssetMeter used to map toe the CONTASSETMETER Significant Fields include new PLUS_T values</p>
 */



public class PlusTContAssetMeter extends ContAssetMeter
    implements PlusTContAssetMeterRemote
{
    public PlusTContAssetMeter(final MboSet ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

	/**
	 *  @see psdi.plust.app.contract.warranty.PlusTContAssetMeterRemote#calculateMeterRemaining()
	 */

    public void calculateMeterRemaining()
        throws MXException, RemoteException
   {
		// Remaining meter equals the end reading less the asset meter's life-to-date reading, and
		// it never goes below zero.
		double endReading = this.getDouble("endreading");
		// With no asset meter, life-to-date stays 0, so the remaining value equals the end
		// reading.
		double currentLTD = 0;


		MboRemote assetMeter = this.getMboSet("ASSETMETER").getMbo(0);


		if( assetMeter != null)
		{
			currentLTD = assetMeter.getDouble("lifetodate");
		}

		double rem = endReading - currentLTD;
        // Negative results are clamped. For example, end 5000 with life-to-date 5200 gives 0, and
        // with 3000 it gives 2000.
        this.setValue("plustmetrem",  (rem<0)?0:rem, 11L);
    }


	/**
	 *  @see psdi.plust.app.contract.warranty.PlusTContAssetMeterRemote#calculateDuration()
	 */
    public void calculateDuration()
        throws MXException, RemoteException
    {

		//get WarrantyViewLine
		MboRemote warrantyViewLine = this.getMboSet("$warrantyViewLine","WARRANTYVIEWLINE","contractnum = :contractnum and contractlinenum = :contractlinenum and revisionnum = :revisionnum and orgid = :orgid").getMbo(0);


		//get ContLineMeter
		MboRemote contLineMeter = this.getMboSet("$contLineMeter","CONTLINEMETER","contractnum = :contractnum and contractlinenum = :contractlinenum and revisionnum = :revisionnum and orgid = :orgid").getMbo(0);


		//get Notice Lead
		double plustnoticeleadCompl = 1 - (warrantyViewLine.getInt("plustnoticelead")/100.0);

		//get Duration
		int plustgwduration = contLineMeter.getInt("plustgwduration");

		//set ContAssetMeter's value: plustgwendreading
		double endReading = this.getDouble("endreading");
		// Guarantee end reading is the guarantee duration added to the end reading, for example
		// 10000 + 500 = 10500.
		double plustgwendreading = plustgwduration + endReading;
		setValue("plustgwendreading", plustgwendreading, 11L);


		//set ContAssetMeter's value: plustnoticereading
		double plustnoticereading = endReading * plustnoticeleadCompl ;
		// The notice reading is the end reading times (1 - notice lead / 100), for example 10000
		// with lead 10 gives 9000. The remaining meter is then recalculated.
		setValue("plustnoticereading", plustnoticereading, 11L);

		//recalculate meter remaining
		calculateMeterRemaining();

    }
    
	
}
