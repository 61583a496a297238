package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Field validated against the PLUSTVENDIMP column records of its owner.
 */
public class PlusTFldActive extends MboValueAdapter {
    
    /**
     * Empty constructor.
     */
    public PlusTFldActive()
    {
        super();
    }
    
    /**
     * Constructor.
     * @param mbv
     */
    public PlusTFldActive(MboValue mbv)
    {
        super(mbv);
    }

    /**
     * Makes sure we have some import columns before saving this.
     */
    public void validate() throws MXException, RemoteException {
        // Superclass validation runs first, so its errors take precedence over the column check.
        super.validate();
        
        // If we selected some columns, then it is OK.
         if (getMboValue().getMbo().getMboSet("PLUSTVENDIMP") == null || (getMboValue().getMbo().getMboSet("PLUSTVENDIMP").isEmpty())){
            // Without columns, the record cannot be made active
            if(getMboValue().getBoolean())
              throw new MXApplicationException("plustvend", "columnsRequired");
        }       
    }

}
