/*
 * Extends the warranty view line set remote interface with three string constants whose values
 * equal their own names, so callers need no literals.
 */
package psdi.plust.app.contract.warranty;

import psdi.app.contract.warranty.WarrantyViewLineSetRemote;

public interface PlusTWarrantyViewLineSetRemote extends WarrantyViewLineSetRemote {
	public static final String WARRANTYVIEWLINE = "WARRANTYVIEWLINE";
	public static final String PLUSTWARRANTYVIEWLINE = "PLUSTWARRANTYVIEWLINE";
	public static final String PLUSTWARRVIEWLINETRANS = "PLUSTWARRVIEWLINETRANS";
}
