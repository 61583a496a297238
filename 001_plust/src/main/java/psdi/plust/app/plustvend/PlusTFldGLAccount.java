package psdi.plust.app.plustvend;

import psdi.app.financial.FldFullGLAccount;
import psdi.mbo.MboValue;

/**
 * GL account field of the vendor import, based on FldFullGLAccount.
 */
public class PlusTFldGLAccount extends FldFullGLAccount 
{
    /**
     * Constructor.
     * @param mbv
     */
    public PlusTFldGLAccount(MboValue mbv)
    {
        // Adds no behaviour of its own beyond FldFullGLAccount.
        super(mbv);
    }	
}
