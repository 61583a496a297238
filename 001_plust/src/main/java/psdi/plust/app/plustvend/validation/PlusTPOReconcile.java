package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXException;

public class PlusTPOReconcile extends PlusTAbstractReconcile
{
  /**
   * Creates a new validator with validations for a PO.
   * 
   * @param vendorMbo the vendor to which the validation applies
   * @exception MXException thrown by AppService
   * @exception RemoteException EJB remote exception
   */
  public PlusTPOReconcile(PlusTVendorRemote vendorMbo) throws MXException, RemoteException
  {
    // Registers the checks applied to PO records. Unlike the invoice set, it has no
    // required-company check, so a null company passes PlusTVendorValidator here.
    super(vendorMbo, "PO");
  
    add(new PlusTGLAccountValidator());
    add(new PlusTItemValidator());
    add(new PlusTVendorValidator());
    
    add(new PlusTQuantityValidator());
    add(new PlusTUnitCostValidator());
    
    add(new PlusTSiteValidator());
    // PlusTStoreroomValidator queries on siteid, which PlusTSiteValidator may fill in from the
    // owner.
    add(new PlusTStoreroomValidator());
    add(new PlusTAssetValidator());       
        
    add(new PlusTTransDateValidator());
  }
}
