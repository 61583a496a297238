/*
 * Extends the warranty view set remote interface with five string constants whose values match
 * their names, so callers can refer to them without literals.
 */
package psdi.plust.app.contract.warranty;

import psdi.app.contract.warranty.WarrantyViewSetRemote;

public interface PlusTWarrantyViewSetRemote extends WarrantyViewSetRemote {

	public static final String PLUSTWARRVIEWCLAIM = "PLUSTWARRVIEWCLAIM";
	public static final String PLUSTWARRVIEWINVOICE = "PLUSTWARRVIEWINVOICE";
	public static final String WARRANTYLINE = "WARRANTYLINE";
	public static final String WARRANTYVIEW = "WARRANTYVIEW";
	public static final String PLUSTWARRANTYVIEW = "PLUSTWARRANTYVIEW";	

}
