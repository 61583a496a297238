package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * <p>
 * Stores a "charge" to an asset; this is a common name for labour, 
 * services, materials and tools records.
 * </p>
 */
public class PlusTAssetCharge extends PlusTSortableAssetDetail implements PlusTSortableAssetDetailRemote {

	public PlusTAssetCharge(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}	
	
	/**
	 * <p>
	 * Copies various attributes from a charge that can be sorted with other
	 * activity detail records; these attributes are supported for
	 * <code>LABTRANS</code>, <code>MATUSETRANS</code>, 
	 * <code>SERVRECTRANS</code> and <code>TOOLTRANS</code>
	 * records.
	 * </p>
	 * 
	 * @param charge The charge.
	 */
	public void copyAttributes(MboRemote charge) throws RemoteException, MXException {
		
		// Dispatch uses exact, case-sensitive table names. Any other table returns before anything
		// is written, so the record is left as it was.
		if(charge.getName().equals("LABTRANS")) {
			
			setValue("recordtype", getTranslator().toExternalDefaultValue("PLUSTRECORDTYPE", "LABOR", this), 11L);
			setValue("craft", charge.getString("CRAFT"), 11L);
		
		} else if(charge.getName().equals("MATUSETRANS")) {

			setValue("recordtype", getTranslator().toExternalDefaultValue("PLUSTRECORDTYPE", "MATERIALS", this), 11L);
			// Materials copy positivequantity, not quantity.
			setValue("quantity", charge.getString("positivequantity"), 11L);
		
		} else if(charge.getName().equals("SERVRECTRANS")) {
			
			setValue("recordtype", getTranslator().toExternalDefaultValue("PLUSTRECORDTYPE", "SERVICE", this), 11L);
			setValue("vendor", charge.getString("INVOICE.vendor"), 11L);
			setValue("invoicenum", charge.getString("invoicenum"), 11L);
			setValue("quantity", charge.getString("quantity"), 11L);
			// A service record is an outsourced warranty repair only when it has no contract
			// number.
			if(charge.getMboValueData("plustcontractnum").isNull()) {
				setValue("outwarrrepair", true, 11L);
			} else {
				setValue("outwarrrepair", false, 11L);
			}
			
		} else if(charge.getName().equals("TOOLTRANS")) {
			
			setValue("recordtype", getTranslator().toExternalDefaultValue("PLUSTRECORDTYPE", "TOOLS", this), 11L);
			// Tools have no warranty flag to copy, so it is fixed to the external value of N.
			setValue("plusthaswarranty", getTranslator().toExternalDefaultValue("PLUSTYORN", "N", this), 11L);
			setValue("quantity", charge.getString("toolqty"), 11L);
			
		} else {
			
			// No supported tables.
			return;
			
		}
		
		// Only materials and service records carry an item number.
		if(charge.getName().equals("MATUSETRANS") || charge.getName().equals("SERVRECTRANS")) {
			setValue("itemnum", charge.getString("itemnum"), 11L);
		}
		
		// Only service records can be outsourced warranty repairs.
		if(charge.getName().equals("LABTRANS") || charge.getName().equals("MATUSETRANS") || charge.getName().equals("TOOLTRANS")) {
			setValue("outwarrrepair", false, 11L);
		}
		
		// The warranty flag is copied over from the charge, except for tools.
		if(charge.getName().equals("LABTRANS") || charge.getName().equals("MATUSETRANS") || charge.getName().equals("SERVRECTRANS")) {
			setValue("plusthaswarranty", charge.getString("plusthaswarranty"), 11L);
		}
		
		// This is resolved for every type, though the labor column is never read below.
		String descriptionColLabel = getDescriptionColLabel(charge.getName());
		
		// Labor records don't copy a description.
		if(!charge.getName().equals("LABTRANS")) {
			// The long description comes from the same column plus a suffix, e.g.
			// TOOLITEM.description_longdescription.
			setValue("description", charge.getString(descriptionColLabel), 11L);
			setValue("description_longdescription", charge.getString(descriptionColLabel + "_longdescription"), 11L);
		}
		
		// Each table has its own date column, and that date is what charges are ordered on.
		setValue("chargedate", charge.getDate(getDateColLabel(charge.getName())), 11L);
		setValue("linecost", charge.getString("linecost"), 11L);

		setValue("plustcomp", charge.getString("plustcomp"), 11L);
		setValue("plustaccomp", charge.getString("plustaccomp"), 11L);
		setValue("plustreason", charge.getString("plustreason"), 11L);
		setValue("plustfailure", charge.getString("plustfailure"), 11L);
		
		setValue("wonum", charge.getString("wonum"), 11L);
		setValue("taskid", charge.getString("taskid"), 11L);
		setValue("siteid", charge.getString("siteid"), 11L);
		
		setValue("refwo", charge.getString("refwo"), 11L);
		
		// Keeps a reference to the source record.
		setValue("originalrecordid", charge.getUniqueIDValue(), 11L);
		
	}
	
	/**
	 * @return The name of the date column (on which to order) for
	 * 	a charge originating in the <code>tableName</code> table.
	 */
	public String getDateColLabel(String tableName) throws RemoteException, MXException {
		// Any other name, including unsupported tables, falls back to the tools column.
		if(tableName.equals("LABTRANS")) return "startdate";
		if(tableName.equals("MATUSETRANS")) return "actualdate";
		if(tableName.equals("SERVRECTRANS")) return "transdate";
		// tools
		return "enterdate";
	}
	
	/**
	 * @return The name of the description column for a charge
	 * 	originating from <code>tableName</code>.
	 */
	private String getDescriptionColLabel(String tableName) throws RemoteException, MXException {
		// Any name not listed falls back to the tools description.
		if(tableName.equals("LABTRANS")) return "CRAFT.description";
		if(tableName.equals("MATUSETRANS") || tableName.equals("SERVRECTRANS")) return "description";
		// Otherwise, tools!
		return "TOOLITEM.description";
		
	}
	
}
