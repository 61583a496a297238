package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfoStatic;
import psdi.mbo.Translate;
import psdi.util.MXException;

/**
 * <p>
 * Stores a "chronology" entry of relevant asset information taken from one
 * of several tables (work orders, meter readings, status and condition
 * history, moves, dispatches, log entries, claims and service records).
 * </p>
 */
public class PlusTAssetChronology extends PlusTSortableAssetDetail implements PlusTAssetChronologyRemote {

	public PlusTAssetChronology(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}	
	
	/** Copies the date, record type and details from the source record. */
	public void copyAttributes(MboRemote sourceMbo) throws RemoteException, MXException {
		
		String mboName = sourceMbo.getName();
		
		// The date is looked up by the raw name before SERVRECTRANS is renamed. The date map holds
		// SERVRECTRANS, but not OUTWARRREPAIR or SERVREP.
		setValue("chrondate", sourceMbo.getDate(getDateColLabel(mboName)));
		
		// Special case: service records are split by relationship name into
		// outsourced warranty repairs and other service repairs.
		if(mboName.equalsIgnoreCase("SERVRECTRANS")) {
			String relationName = sourceMbo.getThisMboSet().getRelationName();
			// matches() needs a whole-string match, so the leading and trailing .*? make this a
			// case-sensitive substring test. Neither name contains the other, so the order of the
			// two tests doesn't matter.
			if(relationName.matches("^.*?PLUSTOUTSWARRREPAIRS.*?$")) {
				mboName = "OUTWARRREPAIR";
			} else if(relationName.matches("^.*?PLUSTNOOUTSWARRREPAIRS.*?$")) {
				mboName = "SERVREP";
			} else {
				// A null name has no entry in any map, so a service record must come through one
				// of the two relationships above. Otherwise the record-type lookup fails with a
				// NullPointerException.
				mboName = null;
			}
		}
		
		// A name missing from the record-type map throws a NullPointerException here.
		String internalRecordType = mboNameToRecordTypeMap.get(mboName).toString();
		String siteID = getInsertSite();
		String orgID = getInsertOrganization();
		Translate translate = getTranslator();

		// The internal type is stored as its external value for the insert site and organisation.
		setValue("recordtype", translate.toExternalDefaultValue("PLUSTRECORDTYPE", internalRecordType, siteID, orgID));
		
		// Both detail lists are chosen by the possibly renamed name. The large form puts one field
		// per line.
		setValue("shortdetails", getDetailsString(sourceMbo, (String[]) mboNameToSmallDetailsFieldMap.get(mboName), false));
		
		setValue("largedetails", getDetailsString(sourceMbo, (String[]) mboNameToLargeDetailsFieldMap.get(mboName), true));

	}
	
	/**
	 * <p>
	 * Returns a concatenation of the titles and values of the non-null
	 * <code>fieldNames</code>, each written as "Title = Value" and separated
	 * by a comma and space. A new line follows each comma if
	 * <code>putNewLine</code> is <code>true</code>.
	 * </p>
	 * <pre>
	 * Title1 = Value1, Title2 = Value2, ...
	 * </pre>
	 */
	private String getDetailsString(MboRemote sourceMbo, String[] fieldNames, boolean putNewLine) throws RemoteException, MXException {
		StringBuffer buffer = new StringBuffer();
		// Index i lines up each field info with its name in fieldNames.
		MboValueInfoStatic[] fieldsInfo = sourceMbo.getMboValueInfoStatic(fieldNames);
		for(int i = 0; i < fieldsInfo.length; i++) {
			// If it's null, don't bother showing it!
			if(!sourceMbo.getMboValueData(fieldNames[i]).isNull()) {
				MboValueInfoStatic fieldInfo = fieldsInfo[i];
				buffer.append(fieldInfo.getTitle());
				buffer.append(" = ");
				buffer.append(sourceMbo.getString(fieldNames[i]));
				buffer.append(", ");
				if(putNewLine) {
					buffer.append('\n');
				}
			}
		}
		// Chop off the last new line...
		if(putNewLine && buffer.length() > 0) {
			// Example: "A = 1, \nB = 2, \n" loses the '\n' here and the ", " below, giving "A = 1,
			// \nB = 2".
			buffer.delete(buffer.length() - 1, buffer.length());
		}
		// ...then the last comma and space.
		if(buffer.length() > 0) {
			// A non-empty buffer holds at least one entry, so its trailing ", " is always there to
			// remove.
			buffer.delete(buffer.length() - 2, buffer.length());
		}
		return buffer.toString();
	}
	
	/**
	 * @return The name of the date column (on which to order) for
	 * 	a chronology entry of Mbo type <code>mboName</code>.
	 */
	public String getDateColLabel(String mboName) throws RemoteException, MXException {
		// A name with no date entry throws a NullPointerException.
		return mboNameToDateColNameMap.get(mboName).toString();
	}
	
	/**
	 * Map used to fetch the name of the "date" column given the name of
	 * the source MBO.
	 */
	static final Map mboNameToDateColNameMap;
	
	/**
	 * Map used to fetch the details strings of the mbo types.
	 */
	static final Map mboNameToSmallDetailsFieldMap;
	
	/**
	 * Map used to fetch the large details strings of the mbo types.
	 */
	static final Map mboNameToLargeDetailsFieldMap;
	
	/**
	 * Stores the record type matching the mbo name.
	 */
	static final Map mboNameToRecordTypeMap;
	
	/**
	 * Initialises the maps.
	 */
	static {
		
		mboNameToDateColNameMap = new HashMap();
		mboNameToSmallDetailsFieldMap = new HashMap();
		mboNameToLargeDetailsFieldMap = new HashMap();
		mboNameToRecordTypeMap = new HashMap();
		
		// initMaps must run after the four maps are created here.
		initMaps();
		
	}
	
	/**
	 * Populates the class-level data structures to map from the MBO
	 * names to:
	 * <ol>
	 *  <li>the date column label</li>
	 *  <li>the details column labels</li>
	 *  <li>the record type</li>
	 * </ol>
	 */
	private static void initMaps() {
		
		mboNameToDateColNameMap.put("WORKORDER", "STATUSDATE");
		mboNameToDateColNameMap.put("METERREADING", "READINGDATE");
		mboNameToDateColNameMap.put("PLUSTASSETSTHIST", "CHANGEDATE");
		mboNameToDateColNameMap.put("PLUSTCONDITION", "CONDITIONDATE");
		mboNameToDateColNameMap.put("ASSETTRANS", "DATEMOVED");
		mboNameToDateColNameMap.put("PLUSTVS", "STATUSDATE");
		mboNameToDateColNameMap.put("PLUSTLOGENTRY", "STARTDATE");
		// Log problems take their date through the related log entry.
		mboNameToDateColNameMap.put("PLUSTLOGPROB", "PLUSTLOGENTRY.STARTDATE");
		mboNameToDateColNameMap.put("PLUSTCLAIM", "CLAIMDATE");
		// SERVRECTRANS
		mboNameToDateColNameMap.put("SERVRECTRANS", "TRANSDATE");
		
		// The detail maps are keyed by the renamed service names, OUTWARRREPAIR and SERVREP, and
		// never by SERVRECTRANS.
		mboNameToSmallDetailsFieldMap.put(
				"WORKORDER",
				new String[] {
						"WONUM",
						"DESCRIPTION",
						"WORKLOCATION",
						"STATUS",
						"WORKTYPE"
				});
		mboNameToSmallDetailsFieldMap.put(
				"METERREADING",
				new String[] {
						"METERNAME",
						"READING",
						"DELTA",
						"PLUSTLTD",
						"REASON"
				});
		mboNameToSmallDetailsFieldMap.put(
				"PLUSTASSETSTHIST",
				new String[] {
						"STATUS",
						"CHANGEBY",
				});
		mboNameToSmallDetailsFieldMap.put(
				"PLUSTCONDITION",
				new String[] {
						"CONDITION",
						"CHANGEDBY",
				});
		mboNameToSmallDetailsFieldMap.put(
				"ASSETTRANS",
				new String[] {
						"TRANSTYPE",
						"FROMLOC",
						"FROMPARENT",
						"TOLOC",
						"TOPARENT",
				});
		mboNameToSmallDetailsFieldMap.put(
				"PLUSTVS",
				new String[] {
						"WONUM",
						"DESCRIPTION",
						"STATUS",
						"REPORTEDBY",
						"LOCATION",
				});
		mboNameToSmallDetailsFieldMap.put(
				"PLUSTLOGENTRY",
				new String[] {
						"LOGID",
						"TRIPNUM",
						"PORIGIN",
						"DESTINATION",
						"ENDDATE",
						"DRIVER",
				});
		mboNameToSmallDetailsFieldMap.put(
				"PLUSTLOGPROB",
				new String[] {
						"LOGID",
						"TRIPNUM",
						"PLUSTCOMP",
						"COMMENTS",
						"WONUM"				
				});
		mboNameToSmallDetailsFieldMap.put(
				"PLUSTCLAIM",
				new String[] {
						"CLAIMID",
						"DESCRIPTION",
						"VENDOR",
						"STATUS",
						"RECOVEREDAMT",
						"QTYRECOVERED"
				});
		// Outsourced warranty repairs show the SERVREP fields plus the contract number and
		// warranty value.
		mboNameToSmallDetailsFieldMap.put(
				"OUTWARRREPAIR",
				new String[] {
						"INVOICENUM",
						"DESCRIPTION",
						"INVOICE.VENDOR",
						"LINECOST",
						"PLUSTCONTRACTNUM",
						"PLUSTWARRVALUE"
				});
		mboNameToSmallDetailsFieldMap.put(
				"SERVREP",
				new String[] {
						"INVOICENUM",
						"DESCRIPTION",
						"INVOICE.VENDOR",
						"LINECOST"						
				});				
		
		// Large lists add fields for work orders, moves, dispatches, log problems and claims. For
		// the other types they match the small lists.
		mboNameToLargeDetailsFieldMap.put(
				"WORKORDER",
				new String[] {
						"WONUM",
						"DESCRIPTION",
						"WORKLOCATION",
						"STATUS",
						"STATUSDATE",
						"WORKTYPE",
						"PMNUM",
						"PLUSTACTTOTCOST",
						"PLUSTWARRPRESENT",
						"SITEID"
				});
		mboNameToLargeDetailsFieldMap.put(
				"METERREADING",
				new String[] {
						"METERNAME",
						"READING",
						"DELTA",
						"PLUSTLTD",
						"REASON"
				});
		mboNameToLargeDetailsFieldMap.put(
				"PLUSTASSETSTHIST",
				new String[] {
						"STATUS",
						"CHANGEBY",
				});
		mboNameToLargeDetailsFieldMap.put(
				"PLUSTCONDITION",
				new String[] {
						"CONDITION",
						"CHANGEDBY",
				});
		mboNameToLargeDetailsFieldMap.put(
				"ASSETTRANS",
				new String[] {
						"TRANSTYPE",
						"FROMLOC",
						"FROMPARENT",
						"SITEID",
						"TOLOC",
						"TOPARENT",
						"TOSITEID"
				});
		mboNameToLargeDetailsFieldMap.put(
				"PLUSTVS",
				new String[] {
						"WONUM",
						"DESCRIPTION",
						"STATUS",
						"SCHEDFINISH",
						"ACTFINISH",
						"REPORTEDBY",
						"WORKLOCATION",
						"LOCATION",
				});
		mboNameToLargeDetailsFieldMap.put(
				"PLUSTLOGENTRY",
				new String[] {
					"LOGID",
					"TRIPNUM",
					"PORIGIN",
					"DESTINATION",
					"ENDDATE",
					"DRIVER",
				});
		mboNameToLargeDetailsFieldMap.put(
				"PLUSTLOGPROB",
				new String[] {
					"LOGID",
					"TRIPNUM",
					"PLUSTCOMP",
					"COMMENTS",
					"WONUM",
					"STATUS",
					"STATUSDATE"						
				});
		mboNameToLargeDetailsFieldMap.put(
				"PLUSTCLAIM",
				new String[] {
					"CLAIMID",
					"DESCRIPTION",
					"VENDOR",
					"WONUM",
					"CONTRACTTYPE",
					"STATUS",
					"RECOVEREDAMT",
					"QTYRECOVERED"
				});
		mboNameToLargeDetailsFieldMap.put(
				"OUTWARRREPAIR",
				new String[] {
					"INVOICENUM",
					"DESCRIPTION",
					"INVOICE.VENDOR",
					"LINECOST",
					"PLUSTCONTRACTNUM",
					"PLUSTWARRVALUE"
				});
		mboNameToLargeDetailsFieldMap.put(
				"SERVREP",
					new String[] {
						"INVOICENUM",
						"DESCRIPTION",
						"INVOICE.VENDOR",
						"LINECOST"						
				});						
						
		
		// These are internal PLUSTRECORDTYPE values. Every key used for details also needs an
		// entry here.
		mboNameToRecordTypeMap.put("WORKORDER", "WO");
		mboNameToRecordTypeMap.put("METERREADING", "METER");
		mboNameToRecordTypeMap.put("PLUSTASSETSTHIST", "STATUS");
		mboNameToRecordTypeMap.put("PLUSTCONDITION", "CONDITION");
		mboNameToRecordTypeMap.put("ASSETTRANS", "MOVE");
		mboNameToRecordTypeMap.put("PLUSTVS", "DISPATCH");
		mboNameToRecordTypeMap.put("PLUSTLOGENTRY", "LOGTRIP");
		mboNameToRecordTypeMap.put("PLUSTLOGPROB", "LOGPROBLEM");
		mboNameToRecordTypeMap.put("PLUSTCLAIM", "CLAIM");
		mboNameToRecordTypeMap.put("OUTWARRREPAIR", "OUTSOURCE");
		mboNameToRecordTypeMap.put("SERVREP", "SERVICE");
			
		
	}
	
}
