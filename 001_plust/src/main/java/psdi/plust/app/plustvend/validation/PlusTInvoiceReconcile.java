package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXException;

public class PlusTInvoiceReconcile extends PlusTAbstractReconcile
{
  /**
   * Creates a new validator with validations for a invoice.
   * 
   * @param vendorMbo the vendor to which the validation applies
   * @exception MXException thrown by AppService
   * @exception RemoteException EJB remote exception
   */
  public PlusTInvoiceReconcile(PlusTVendorRemote vendorMbo) throws MXException, RemoteException
  {
    // Registers the checks applied to invoice records. This set has no item or storeroom check,
    // but it does have the required-company check that the PO set lacks.
    super(vendorMbo, "INVOICE");
        
    add(new PlusTTransDateValidator());
    
    add(new PlusTInvoiceRequiredValidator());
  
    add(new PlusTGLAccountValidator());
    add(new PlusTVendorValidator());
    
    // PlusTSiteValidator can fill an empty siteid from the owner, which PlusTAssetValidator's
    // record may then carry.
    add(new PlusTSiteValidator());
    add(new PlusTAssetValidator());
    
    add(new PlusTQuantityValidator());
    add(new PlusTUnitCostValidator());
  }
}
