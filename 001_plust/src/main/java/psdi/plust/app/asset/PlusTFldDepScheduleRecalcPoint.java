/*
 * Reacts to a change of a schedule row's recalculation point flag. It asks the PlusTDepScheduleSet
 * to maintain a single recalculation point, which returns the row whose values become the
 * defaults. The owning asset then has its period type locked while the flag is set. Its cost, its
 * start date or start meter reading, and its remaining period count are copied from that row.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Calendar;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldDepScheduleRecalcPoint extends MboValueAdapter
{

	public PlusTFldDepScheduleRecalcPoint(MboValue mbv)
	{
		super(mbv);
	}
	
	//keep a single recalc point in the schedule and copy its values back onto the owning asset
	public void action() throws MXException, RemoteException
	{
		super.action();
		
		MboRemote modRecalcPoint = getMboValue().getMbo();
		PlusTDepScheduleSet depSchedSet = (PlusTDepScheduleSet)modRecalcPoint.getThisMboSet();
		
		// A null result leaves the asset's values untouched; only its field flags change.
		MboRemote defaultsHolder = depSchedSet.maintainSingleRecalcPoint(modRecalcPoint);
				
		MboRemote depr_asset = getMboValue().getMbo().getOwner();
		
		
		if(depr_asset != null && depr_asset instanceof PlusTAssetRemote)
		{
			depr_asset.setFieldFlag("PLUSTDEPPERIODTYPE", MboConstants.READONLY, getMboValue().getBoolean());
			String internalPT = ((PlusTAssetRemote)depr_asset).getPeriodTypeValue();
			boolean isDatePT = false;
			if(internalPT != null) 
				isDatePT = internalPT.equalsIgnoreCase("DATE");
			// The meter stays locked while the point is set or when the asset depreciates by date.
			depr_asset.setFieldFlag("PLUSTDEPMETER", MboConstants.READONLY, getMboValue().getBoolean() || isDatePT);
				
			if(defaultsHolder!=null)
			{
				depr_asset.setValue("PLUSTDEPCOST",defaultsHolder.getDouble("CURRENTASSETVALUE"), 3L);
					
				// Starts from the rows after the holder's period; e.g. 10 rows with period 4 give
				// 6. The loop then drops one for each zero-amount row from the modified row
				// onward, stopping at zero.
				int periods = ((PlusTDepScheduleSet)modRecalcPoint.getThisMboSet()).count() - defaultsHolder.getInt("periodnum");
				boolean startCountDown = false;
					
				for(MboRemote depSched = depSchedSet.moveFirst(); depSched != null && periods > 0; depSched = depSchedSet.moveNext())
				{
					// Rows are compared by reference, so the count begins at the modified row
					// itself.
					if(depSched == modRecalcPoint)
						startCountDown=true;
					if(startCountDown && depSched.getDouble("DEPRECIATIONAMT") == 0)
						periods--;
				}
				periods = (periods < 0 ? 0 : periods);
					
				if(isDatePT)
				{
					Calendar cal = Calendar.getInstance();
					cal.setTime(defaultsHolder.getDate("DEPRECIATIONDATE"));
					// Depreciation restarts the day after the holder's date, just as meter
					// depreciation restarts one unit past its life to date.
					cal.add(Calendar.DATE,1);
					depr_asset.setValue("PLUSTDEPSTARTDATE", cal.getTime(), 3L);
					depr_asset.setValue("PLUSTDEPPERIODSDATE", periods, 3L);
				} 
				else
				{
					depr_asset.setValue("PLUSTDEPMETERSTART", (defaultsHolder.getDouble("METERLTD")+1),3L);
					depr_asset.setValue("PLUSTDEPPERIODSMETER",periods, 3L);
				}
			}	
		}
	}
}
