/*
 * Switches an asset's depreciation fields between meter-based and date-based use whenever the
 * period type changes. The entered value is mapped to its internal PLUSTDEPPERIODTYPE value. For
 * METER, the date fields are cleared, locked and made optional, while the meter fields are
 * unlocked and made required; DATE does the reverse. Afterwards the owning PlusTAsset recalculates
 * its recalculation point. An internal value that is neither type changes no flags but still
 * triggers that recalculation, while a null internal value does nothing.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldDepPeriodType extends MboValueAdapter
{
    public PlusTFldDepPeriodType(MboValue mboValue)
    {
        super(mboValue);
    }

    public void action() throws MXException, RemoteException
    {
	    super.action();
	    MboValue mboValue = getMboValue("plustdepperiodtype");
	    Mbo mbo = mboValue.getMbo();
	    String periodType = mboValue.getString();
	    // The branch is decided by this internal value, compared without case, not by the
	    // displayed text.
	    String periodTypeValue = mbo.getTranslator().toInternalString("PLUSTDEPPERIODTYPE",periodType);

	    if(periodTypeValue != null)
	    {
	      if(periodTypeValue.equalsIgnoreCase("METER"))
	      {
	    	  // Values are cleared before the fields turn read-only; NOACCESSCHECK lets the
	    	  // clearing go through even on a field that is already read-only.
	    	  mbo.setValueNull("plustdepexplifeuom", MboConstants.NOACCESSCHECK);
	    	  mbo.setValueNull("plustdepstartdate", MboConstants.NOACCESSCHECK);
	    	  mbo.setValueNull("plustdepperiodsdate", MboConstants.NOACCESSCHECK);
	        
	    	  mbo.setFieldFlag("plustdepexplifeuom",MboConstants.READONLY,true);
	    	  mbo.setFieldFlag("plustdepstartdate",MboConstants.READONLY,true);
	    	  mbo.setFieldFlag("plustdepperiodsdate", MboConstants.READONLY, true);
	        
	    	  mbo.setFieldFlag("plustdepexplifeuom",MboConstants.REQUIRED,false);
	    	  mbo.setFieldFlag("plustdepstartdate",MboConstants.REQUIRED,false);
	    	  mbo.setFieldFlag("plustdepperiodsdate",MboConstants.REQUIRED,false);
	    	  
	    	  mbo.setFieldFlag("plustdepmeter", MboConstants.READONLY, false);
	    	  mbo.setFieldFlag("plustdepexplife", MboConstants.READONLY, false);
	    	  mbo.setFieldFlag("plustdepmeterstart", MboConstants.READONLY, false);
	    	  mbo.setFieldFlag("plustdepperiodsmeter", MboConstants.READONLY, false);
	        
	    	  mbo.setFieldFlag("plustdepmeter",MboConstants.REQUIRED,true);
	    	  mbo.setFieldFlag("plustdepexplife",MboConstants.REQUIRED,true);
	    	  mbo.setFieldFlag("plustdepmeterstart",MboConstants.REQUIRED,true);
	    	  mbo.setFieldFlag("plustdepperiodsmeter",MboConstants.REQUIRED,true);

			  // Meter depreciation starts counting from a reading of zero by default.
			  mbo.setValue("plustdepmeterstart",0,MboConstants.NOACCESSCHECK);
	      } 
	      else if(periodTypeValue.equalsIgnoreCase("DATE"))
	      {
	    	  // Clears every meter field, including the start reading that the METER branch sets
	    	  // to zero.
	    	  mbo.setValueNull("plustdepmeter", MboConstants.NOACCESSCHECK);
	    	  mbo.setValueNull("plustdepexplife", MboConstants.NOACCESSCHECK);
	    	  mbo.setValueNull("plustdepmeterstart", MboConstants.NOACCESSCHECK);
	    	  mbo.setValueNull("plustdepperiodsmeter", MboConstants.NOACCESSCHECK);
	        
	    	  mbo.setFieldFlag("plustdepmeter",MboConstants.READONLY,true);
	    	  mbo.setFieldFlag("plustdepexplife",MboConstants.READONLY,true);
	    	  mbo.setFieldFlag("plustdepmeterstart",MboConstants.READONLY,true);
	    	  mbo.setFieldFlag("plustdepperiodsmeter", MboConstants.READONLY,true);
	        
	    	  mbo.setFieldFlag("plustdepmeter",MboConstants.REQUIRED,false);
	    	  mbo.setFieldFlag("plustdepexplife",MboConstants.REQUIRED,false);
	    	  mbo.setFieldFlag("plustdepmeterstart",MboConstants.REQUIRED,false);
	    	  mbo.setFieldFlag("plustdepperiodsmeter", MboConstants.REQUIRED,false);

	        
	    	  mbo.setFieldFlag("plustdepexplifeuom", MboConstants.READONLY,false);
	    	  mbo.setFieldFlag("plustdepstartdate", MboConstants.READONLY,false);
	    	  mbo.setFieldFlag("plustdepperiodsdate", MboConstants.READONLY,false);
	        
	    	  mbo.setFieldFlag("plustdepexplifeuom",MboConstants.REQUIRED,true);
	    	  mbo.setFieldFlag("plustdepstartdate",MboConstants.REQUIRED,true);
	    	  mbo.setFieldFlag("plustdepperiodsdate",MboConstants.REQUIRED,true);
	      }
	      // Reached for any non-null internal value, so a type other than METER or DATE still
	      // recalculates.
	      PlusTAsset pta = (PlusTAsset)getMboValue().getMbo();
	      pta.handleRecalcPoint();
	    }
    }
}
