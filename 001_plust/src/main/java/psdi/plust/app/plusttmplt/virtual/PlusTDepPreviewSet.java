/*
 * Builds a depreciation schedule preview from a template's depreciation fields as non-persistent
 * PlusTDepPreview rows. generateDepreciationSchedule drops the existing rows and then adds one row
 * per period, from 0 to the period count. Each row carries a date or meter reading, that period's
 * depreciation, the running total and the remaining value, which is held at or above the salvage
 * amount.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;
import java.util.Calendar;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.Translate;
import psdi.util.MXException;

public class PlusTDepPreviewSet extends NonPersistentMboSet implements PlusTDepPreviewSetRemote
{
    public PlusTDepPreviewSet(MboServerInterface ms)
            throws MXException, RemoteException
        {
            super(ms);
        }

        protected Mbo getMboInstance(MboSet ms)
                throws MXException, RemoteException
        {
            return new PlusTDepPreview(this);
        }

        /**
         * Overrides setup without calling the base version, so the set starts with no row until a
         * schedule is generated.
         */
        public MboRemote setup() throws MXException, RemoteException
        {
            return null;
        }

        public void generateDepreciationSchedule(MboRemote template) throws RemoteException, MXException
        {
            Translate translate = getTranslator();
            // Method and period type are compared by internal value, so any synonym of SL or DATE
            // is honored.
            String method = translate.toInternalString("PLUSTDEPMETHOD", template.getString("plustdepmethod"));
            boolean isSL = method.equalsIgnoreCase("SL");
            
            String periodType = translate.toInternalString("PLUSTDEPPERIODTYPE", template.getString("plustdepperiodtype"));
            boolean isDate = periodType.equalsIgnoreCase("DATE");
            
            double cost = template.getDouble("plustdepcost");
            double salvageamt = template.getDouble("plustdepsalvageamt");
            int explife = template.getInt("plustdepexplife");
            // The larger of the date and meter period counts is used, whichever period type
            // applies.
            int periods = Math.max(template.getInt("plustdepperiodsdate"), template.getInt("plustdepperiodsmeter"));
            
            double totalDep = 0;
            double prevTotalDep = 0;
            double currentValue = 0;
            
            // Existing rows are removed first, so a repeated call replaces the schedule instead of
            // appending to it.
            deleteAll();
            clear();
            
            // The bound is inclusive: N periods give N+1 rows, and period 0 is the starting point
            // with no depreciation.
            for (int i=0; i<=periods; i++)
            {
                prevTotalDep = totalDep;
                
                int periodnum = i;
                
                MboRemote mbo = addAtEnd();
                mbo.setValue("PLUSTDEPPERIOD", periodnum);
                
                String explifeuom;
                int UOM;
                if (isDate)
                {
                    explifeuom = translate.toInternalString("PLUSTDEPEXPLIFEUOM", template.getString("plustdepexplifeuom"));
                    UOM = 1;
                    // Months per period are QTR 3, SEMIYEAR 6, YEAR 12 and 1 for any other unit.
                    // For example, quarterly period 2 lands six months after plustdepstdate.
                    if (explifeuom.equalsIgnoreCase("QTR"))
                    {
                        UOM = 3;
                    }
                    else if (explifeuom.equalsIgnoreCase("SEMIYEAR"))
                    {
                        UOM = 6;
                    }
                    else if (explifeuom.equalsIgnoreCase("YEAR"))
                    {
                        UOM = 12;
                    }
                    
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(template.getDate("plustdepstdate"));
                    cal.add(Calendar.MONTH, UOM * periodnum);
                    
                    mbo.setValue("PLUSTDEPDATE", cal.getTime());
                }
                else
                {
                    // Expected life is spread evenly: start reading 0, explife 1000 and 3 periods
                    // give 333 at period 1 and 667 at period 2.
                    mbo.setValue("PLUSTDEPMLD", template.getInt("plustdepstread") + Math.round((float) explife/periods*periodnum));
                }
                
                //depr amount
                double depAmt = 0;
                if (periodnum == 0)
                {
                }
                else
                {
                    if (isSL)
                    {
                        // Straight line: cost 1000, salvage 100 and 3 periods give 300 per period
                        // and values of 700, 400 and 100.
                        depAmt = (cost - salvageamt)/periods;
                    }
                    else
                    {
                        // Otherwise twice the undepreciated cost over periods: cost 1000 and 4
                        // periods give 500, 250 and 125 for periods 1 to 3.
                        depAmt = (cost - prevTotalDep)*2/periods;
                    }
                }
                totalDep += depAmt;
                //dep value (current value)
                currentValue = cost - totalDep;
                // In that example, period 4 would leave 62.5, below a salvage of 100. Depreciation
                // is cut to 1000-100-875 = 25, and the total becomes 900.
                if (currentValue < salvageamt)
                {
                    currentValue = salvageamt;
                    depAmt = cost - salvageamt - prevTotalDep;
                    totalDep = prevTotalDep + depAmt;
                }
                
                mbo.setValue("PLUSTDEPDEPRAMOUNT", depAmt);
                mbo.setValue("PLUSTDEPTOTALDEPR", totalDep);
                mbo.setValue("PLUSTDEPDEPRVALUE", currentValue);
            }
            
        }
}
