/*
 * Implements the asset template record, a stateful record whose status starts at the translated
 * DRAFT value and which owns child sets for specifications, meters, master PMs, spare parts,
 * warranties, qualifications and document links. The depreciation-schedule dialog is driven in
 * three steps: configSetDepScheduleDialogFields sets required and read-only flags from the period
 * type, canGenerateDeprecationSchedule checks the same fields for nulls, and
 * resetSetDepScheduleDialogFields clears the required flags. Specification rows are rebuilt from
 * CLASSSPEC through getSpec, which caches one PLUSTTPSPEC set in tmpSpecSet and shares it with
 * generateAssetSpec, clearClassification and save. Delete and duplicate both walk the same seven
 * child relationships.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Set;

import psdi.app.meter.MeterInGroupRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueInfo;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.mbo.Translate;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTAssetTemplate extends StatefulMbo implements PlusTAssetTemplateRemote
{
	/**
	 * Marks a record built by duplicate(); save() sets it back to false, and isDuplicate and
	 * setDuplicate read and write it.
	 */
	public boolean duplicate = false;

	/**
	 * Attribute names that skipCopyField excludes from copy(); lookups are exact, case-sensitive
	 * string matches.
	 */
	private static Set skipFieldCopy=new HashSet();

	static {
		// TEMPLATEID is not copied, and setCopyDefaults then nulls it and makes it required, so a
		// copy needs its own identifier.
		skipFieldCopy.add("TEMPLATEID");
	}

	/**
	 * Constructor
	 */
	public PlusTAssetTemplate(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * Initialize the record
	 */
	public void init() throws MXException
	{
		super.init();
		// Once a loaded record has a meter group, groupname becomes read-only; a null group leaves
		// it editable.
		MboValue mv = getMboValue("groupname");
		mv.setFlag(MboConstants.READONLY, !mv.isNull());
	}

	public void add() throws  MXException, RemoteException
	{
		// New records only get a status here: the DRAFT default of the PLUSTTPSTATUS list,
		// translated to its external value.
		setValue("status", getTranslator().toExternalDefaultValue("PLUSTTPSTATUS","DRAFT",this),11L);
	}

    /*
     * Configure the flags of the Set Deprecation Schedule dialog fields according to the period type.
     */
    public void configSetDepScheduleDialogFields() throws MXException, RemoteException
    {
		super.init();
		// The first four fields are always required
		setFieldFlag(new String[] {"plustdepmethod", "plustdepperiodtype", "plustdepcost", "plustdepsalvageamt" }, MboConstants.REQUIRED, true);
		// The period type is compared by its internal value, so any display value mapped to DATE
		// or METER still selects the right branch.
		String periodType = this.getTranslator().toInternalString("PLUSTDEPPERIODTYPE",this.getString("plustdepperiodtype"));
		if ("DATE".equals(periodType))
		{
			// Different Set of Date-Specific variables which are required
			String[] requiredAttributes = {"plustdepexplifeuom", "plustdepperiodsdate", "plustdepstdate"};
			setFieldFlag(requiredAttributes,MboConstants.REQUIRED,true);
			setFieldFlag(requiredAttributes,MboConstants.READONLY,false);

			// meter-specific variables are not required
			String[] notRequiredAttributes = {"plustdepmeter", "plustdepstread", "plustdepexplife", "plustdepperiodsmeter"};
			setFieldFlag(notRequiredAttributes,MboConstants.REQUIRED,false);
			setFieldFlag(notRequiredAttributes,MboConstants.READONLY,true);
			// Clearing the meter fields means values from an earlier METER choice do not survive a
			// switch to DATE.
			for (int i=0; i< notRequiredAttributes.length; i++)   setValueNull(notRequiredAttributes[i], 11L);
		}
		else if ("METER".equals(periodType))
		{
			// The starting reading defaults to 0 before it becomes required, so the newly required
			// field is not left empty.
			setValue("plustdepstread", 0, 11L);
			// Different Set of meter-specific variables which are required
			String[] requiredAttributes = {"plustdepmeter", "plustdepstread", "plustdepexplife", "plustdepperiodsmeter"};
			setFieldFlag(requiredAttributes,MboConstants.REQUIRED,true);
			setFieldFlag(requiredAttributes,MboConstants.READONLY,false);

			// Date-specific variables are not required
			String[] notRequiredAttributes = {"plustdepexplifeuom", "plustdepperiodsdate", "plustdepstdate"};
			setFieldFlag(notRequiredAttributes,MboConstants.REQUIRED,false);
			setFieldFlag(notRequiredAttributes,MboConstants.READONLY,true);
			// Clearing the date fields means values from an earlier DATE choice do not survive a
			// switch to METER.
			for (int i=0; i< notRequiredAttributes.length; i++)   setValueNull(notRequiredAttributes[i], 11L);
		}
		else
		{
			// neither Date nor Meter - All fields locked and not required
			setFieldFlag(new String[] {"plustdepexplifeuom", "plustdepmeter", "plustdepstread", "plustdepexplife",
					"plustdepperiodsdate", "plustdepperiodsmeter", "plustdepstdate"}, MboConstants.REQUIRED, false);
			// Any other internal value locks all seven period fields and clears them, leaving only
			// the four base fields in use.
			setFieldFlag(new String[] {"plustdepexplifeuom", "plustdepmeter", "plustdepstread", "plustdepexplife",
					"plustdepperiodsdate", "plustdepperiodsmeter", "plustdepstdate"}, MboConstants.READONLY, true);
			String[] notRequiredAttributes = {"plustdepexplifeuom", "plustdepperiodsdate", "plustdepstdate", "plustdepmeter", "plustdepstread", "plustdepexplife", "plustdepperiodsmeter"};
			for (int i=0; i< notRequiredAttributes.length; i++)   setValueNull(notRequiredAttributes[i], 11L);
		}
	} 


    /*
     * Reset the Set Deprecation Schedule dialog fields.
     */
    public void resetSetDepScheduleDialogFields() throws MXException, RemoteException
    {		
		// clear the flag set by configSetDepScheduleDialogFields on all dialog fields
		String[] fields = {
				"plustdepmethod", "plustdepperiodtype", "plustdepcost", "plustdepsalvageamt", 
				"plustdepexplifeuom", "plustdepstdate", 
				"plustdepmeter", "plustdepstread", "plustdepexplife", "plustdepperiodsdate", "plustdepperiodsmeter" };
		// Only REQUIRED is cleared; the READONLY flags and the values set by
		// configSetDepScheduleDialogFields stay as they are.
		setFieldFlag(fields, MboConstants.REQUIRED, false);		
	}


    /*
     * Checks if deprecation schedule can be generated.
     */
    public void canGenerateDeprecationSchedule() throws MXException, RemoteException
    {
		// The four base fields are checked first, in order; the first null one raises the
		// system/null error carrying that field's title.
		String[] attributes = { "plustdepmethod", "plustdepperiodtype", "plustdepcost", "plustdepsalvageamt" };
		
		for (int i=0; i< attributes.length; i++)
		{
			MboValue mboValue = this.getMboValue(attributes[i]);
			if (mboValue.isNull())
			{
				throw new MXApplicationException("system", "null", new Object[] { mboValue.getMboValueInfo().getTitle() });
			}				
		}		

		Translate translate = this.getTranslator();
		String periodType = translate.toInternalString("PLUSTDEPPERIODTYPE",this.getString("plustdepperiodtype"));
		if ("DATE".equals(periodType))
		{
			attributes = new String[] {"plustdepexplifeuom", "plustdepperiodsdate", "plustdepstdate"};
		}
		else if ("METER".equals(periodType))
		{
			attributes = new String[] {"plustdepmeter", "plustdepstread", "plustdepexplife", "plustdepperiodsmeter"};
		}
		else
		{
			// For any period type other than DATE or METER only the four base fields are enforced.
			attributes = null;
		}
			
		if (attributes != null)
		{
			for (int i=0; i< attributes.length; i++)
			{
				MboValue mboValue = this.getMboValue(attributes[i]);
				if (mboValue.isNull())
				{
					throw new MXApplicationException("system", "null", new Object[] { mboValue.getMboValueInfo().getTitle() });
				}				
			}
		}		
    }


	protected StatusHandler getStatusHandler()
	{
		// Status changes go through PlusTAssetTemplateStatusHandler, which does no authorization
		// check.
		return new PlusTAssetTemplateStatusHandler(this);
	}

	protected MboSetRemote getStatusHistory() throws MXException, RemoteException
	{
		// Status history rows are read from the PLUSTTMPLTSTATUS relationship.
		return this.getMboSet("PLUSTTMPLTSTATUS");
	}

	public String getStatusListName()
	{
		return "PLUSTTPSTATUS";
	}

	/**
	 * Adds a template meter for each meter of the group named in groupname that PLUSTTMPLTMETER
	 * does not yet hold, matching on metername; existing rows are left untouched. Each group meter
	 * scans the template meters from the start, so the cost grows with the product of both counts.
	 * Example: group meters A, B and C against template meter B adds two rows, A and C.
	 */
	protected void generateMetersForMeterGroup() throws RemoteException, MXException
	{
			MboSetRemote meterInGroupSet = this.getMboSet("METERINGROUP","METERINGROUP","groupname = :groupname");
			MboSetRemote setToGrow = this.getMboSet("PLUSTTMPLTMETER");
			MeterInGroupRemote meterInGroup = (MeterInGroupRemote)meterInGroupSet.moveFirst();
			
			while (meterInGroup != null)
			{
				MboRemote mbo = setToGrow.moveFirst();
				while (mbo!=null && !mbo.getString("metername").equals(meterInGroup.getString("metername")))
				{
					mbo = setToGrow.moveNext();
				}
				
				if(mbo == null)
				{
					PlusTATMeterRemote tmpMeter = (PlusTATMeterRemote)setToGrow.add();
					// getMbo() returns the current group row, the same one meterInGroup points to.
					tmpMeter.setInfoBasedOnMeterInGroup((MeterInGroupRemote)meterInGroupSet.getMbo());
				}
				
				meterInGroup = (MeterInGroupRemote)meterInGroupSet.moveNext();
			}
	}

    /**
     * Rebuilds the template specification rows from the classification's CLASSSPEC rows in
     * assetsequence order and returns the shared set from getSpec.
     */
    public MboSetRemote generateAssetSpec() throws RemoteException, MXException
    {
		MboSetRemote specSet = this.getMboSet("CLASSSPEC");
		specSet.setOrderBy("assetsequence asc");
		
        boolean hasNewlyMbos = false;
        //if there are relationship records, delete them all
         MboSetRemote thisSpecSet = getSpec();

         // Walks backwards so removing a row does not shift positions still to be visited; rows
         // with nothing to save are only dropped from the in-memory set, while any row with
         // pending changes sets hasNewlyMbos.
         for (int pos = thisSpecSet.count()-1; pos > -1; pos--)
         {
                 MboRemote mbo = thisSpecSet.getMbo(pos);
                 if (!mbo.toBeSaved())
                 	thisSpecSet.remove(mbo);
                 else
                 	hasNewlyMbos = true;
         }
         //if we have newly mbos we have to do delete all, otherwise repeat records may appear
         if (hasNewlyMbos)  thisSpecSet.deleteAndRemoveAll(MboConstants.NOACCESSCHECK);

        // Each classification spec adds one template row with attribute, unit and section copied;
        // setALNorNUMReadOnly then adjusts the value fields of that row.
        for (MboRemote classSpec = specSet.fetchNext(); classSpec != null; classSpec = specSet.fetchNext())
        {
            MboRemote templateSpec = thisSpecSet.add();
            
            // Copy values from "CLASSSPEC"
            templateSpec.setValue("assetattrid",classSpec.getString("assetattrid"),11L);
            templateSpec.setValue("measureunitid",classSpec.getString("measureunitid"),11L);
            templateSpec.setValue("section",classSpec.getString("section"),11L);
                
           //  Lock the numvalue and assetattrdomain attributes if implicit
	        PlusTATSpecRemote templateSpecRemote = (PlusTATSpecRemote)templateSpec;
	        templateSpecRemote.setALNorNUMReadOnly();
        }
        return thisSpecSet;
    }

	/**
	 * Remove the Classification information.
	 */
    	public void clearClassification() throws RemoteException, MXException
    	{
			// Nulls the classification, then removes rows from the end of the spec set until
			// moveLast finds none left.
			this.setValueNull("classstructureid",11L);
			MboSetRemote mboSet = this.getSpec();
			while (mboSet.moveLast() != null)
			{
				mboSet.remove();
			}
    	}

    /**
     * Copies plustdepperiods into the field for the current period type only when it is set and
     * positive. Example: 12 with type METER sets plustdepperiodsmeter to 12, while 0 or null
     * leaves both fields unchanged.
     */
    public void initializeDepPeriodsFields() throws RemoteException, MXException
	{
		Translate translate = this.getTranslator();
		String periodType = translate.toInternalString("PLUSTDEPPERIODTYPE",this.getString("plustdepperiodtype"));

		if ("DATE".equals(periodType))
		{
			// Copy the number of periods into the date-specific field
			if (!this.isNull("plustdepperiods")  && this.getInt("plustdepperiods")> 0)
				this.setValue("plustdepperiodsdate", this.getInt("plustdepperiods"));				
		}
		else if ("METER".equals(periodType))
		{
			// Copy the number of periods into the meter-specific field
			if (!this.isNull("plustdepperiods")  && this.getInt("plustdepperiods")> 0)
				this.setValue("plustdepperiodsmeter", this.getInt("plustdepperiods"));
		}
	}

	 /**
	  * Cached PLUSTTPSPEC set, created on the first getSpec call and reused afterwards so every
	  * caller works on the same pending changes.
	  */
	 private MboSetRemote tmpSpecSet = null;
    //tmpSpecSet stores the Spec Set
    public MboSetRemote getSpec() throws RemoteException, MXException
    {
        if (tmpSpecSet==null)
            tmpSpecSet = this.getMboSet("PLUSTTPSPEC");

        boolean hasDelete = false;
        MboRemote mbo = null;

        //check if we have any records to be deleted in the current set
        if (tmpSpecSet.count()>0)
            mbo = tmpSpecSet.moveFirst();

        // Stops at the first row marked for deletion, because those marks must survive until save.
        while (mbo !=null)
        {
            if (mbo.toBeDeleted())
            {
                hasDelete = true;
                break;
            }
            mbo = tmpSpecSet.fetchNext();
        }

        //if there are records to be deleted, return the current set so it will be saved, otherwise reset and return
        if (hasDelete)
            return tmpSpecSet;
        else
        {
            // With no pending deletions the cached set is reset, which clears what it holds in
            // memory so the next read fetches rows again.
            tmpSpecSet.reset();
            return tmpSpecSet;
        }
    }


	protected void save() throws MXException, RemoteException
	{
		// Clearing the flag on save means only a copy that is not yet saved carries it.
		duplicate = false;

		MboSetRemote mboSet = getSpec();
		// A newly changed, non-null classification replaces all spec rows with one per CLASSSPEC
		// row; unlike generateAssetSpec, no setALNorNUMReadOnly call follows.
		if((getMboValue("classstructureid").isModified()) && !(getMboValue("classstructureid").isNull()))
			{
				mboSet.deleteAll(MboConstants.NOACCESSCHECK);

				MboSetRemote specSet = this.getMboSet("CLASSSPEC");
				specSet.reset();

				for (MboRemote spec = specSet.fetchNext(); spec != null; spec = specSet.fetchNext())
				{
					MboRemote templateSpec = mboSet.add();

					// Copy values from "CLASSSPEC"
					templateSpec.setValue("assetattrid",spec.getString("assetattrid"),11L);
					templateSpec.setValue("measureunitid",spec.getString("measureunitid"),11L);
					templateSpec.setValue("section",spec.getString("section"),11L);
				}
			}
		// A null classification deletes all spec rows; this check runs after the branch above,
		// which handles only non-null values.
		if((getMboValue("classstructureid").isNull()))
				mboSet.deleteAll(MboConstants.NOACCESSCHECK);
		// Child changes are made first so the base save writes them together with the template.
		super.save();
	}

	public void delete(long accessModifier) throws MXException, RemoteException
	{
		// Child rows in all seven relationships are deleted, without access checks, before the
		// template itself.
		this.getMboSet("DOCLINKS").deleteAll(MboConstants.NOACCESSCHECK);
		this.getMboSet("PLUSTTPMASTERPM").deleteAll(MboConstants.NOACCESSCHECK);
		this.getMboSet("PLUSTTMPLTMETER").deleteAll(MboConstants.NOACCESSCHECK);
		this.getMboSet("PLUSTTPSPAREPART").deleteAll(MboConstants.NOACCESSCHECK);
		this.getMboSet("PLUSTTPSPEC").deleteAll(MboConstants.NOACCESSCHECK);
		this.getMboSet("PLUSTTPWARRANTY").deleteAll(MboConstants.NOACCESSCHECK);
		this.getMboSet("PLUSTTPQUAL").deleteAll(MboConstants.NOACCESSCHECK);

		super.delete(accessModifier);
	}

	/**
	 * An MXApplicationException from super.duplicate is ignored and the copy comes from copy(),
	 * which skips TEMPLATEID through skipCopyField. The copy is flagged as a duplicate, gets each
	 * of the seven child sets copied into its own sets, and is reset to DRAFT status.
	 */
	public MboRemote duplicate() throws MXException, RemoteException
	{
		PlusTAssetTemplateRemote newMbo = null;
		try
		{				
			super.duplicate();
		}
		catch (MXApplicationException ep)
		{
		}
		newMbo =(PlusTAssetTemplateRemote)this.copy();
		newMbo.setDuplicate(true);
		String[] relNames = { "DOCLINKS", "PLUSTTPMASTERPM", "PLUSTTMPLTMETER", "PLUSTTPSPAREPART", 
				"PLUSTTPSPEC", "PLUSTTPWARRANTY", "PLUSTTPQUAL" };
		for (int i = 0; i < relNames.length; i++)
		{
			MboSetRemote newbieSet = newMbo.getMboSet(relNames[i]);
			getMboSet(relNames[i]).copy(newbieSet);
		}

		newMbo.setValue("status",getTranslator().toExternalDefaultValue("PLUSTTPSTATUS","DRAFT",this),11L);
 
	        return newMbo;
	}
	

	protected boolean skipCopyField(MboValueInfo mvi) throws RemoteException, MXException
	{
			// Returns true only for names in skipFieldCopy, so only TEMPLATEID is held back.
			if (skipFieldCopy.contains(mvi.getName()))
				return true;
			return(false);
	}

	public void propagateKeyValue(String keyName, String keyValue) throws MXException,RemoteException
	{
		// Only the templateid key is applied, matched case-insensitively; any other key name is
		// ignored.
		if (keyName.equalsIgnoreCase("templateid"))
		{
			setValue("templateid", keyValue,11L);
		}
	}

    public void setCopyDefaults() throws MXException, RemoteException
    {
		// After the base copy defaults, templateid is nulled and made required so the copy must be
		// given a new identifier.
		super.setCopyDefaults();
        setValueNull("templateid");
        setFieldFlag("templateid", MboConstants.REQUIRED, true);
	}

	/*
	* Check if warranty authorized for Site
	*
	*/
	public boolean warrantyAuthorizedForSite(MboRemote warranty, String siteID)
		throws RemoteException, MXException {

		// The relationship name embeds the site and the warranty's unique id, so each warranty and
		// site pair gets its own CONTRACTAUTH set, matched on orgid and contractnum.
		MboSetRemote contractAuthSet = warranty.getMboSet("$contractAuthSet_"
				  + siteID + "_" + warranty.getUniqueIDValue(), "CONTRACTAUTH",
				  "orgid = :orgid and contractnum = :contractnum");

		if (contractAuthSet != null) {
			int countContractAuth = contractAuthSet.count();
			MboRemote contractAuth = null;
			for (int j = 0; j < countContractAuth; j++) {
				contractAuth = contractAuthSet.getMbo(j);

				// True at the first authorization row whose authsiteid equals siteID; siteID must
				// not be null or this call throws.
				if (siteID.equals(contractAuth.getString("authsiteid"))) {
					return(true);
					}
				}
		}
		return(false);
	}


	/*
	* Is there a template warranty authorized for the specific site.
	* Returns true if one is found or if the template has no warranties.
	*/

	public boolean thereAreAuthorizedWarranties(String siteID)
	throws RemoteException, MXException 
	{
		MboSetRemote warrantySet = this.getMboSet("PLUSTTPWARRANTY");
		int count = (warrantySet != null) ? warrantySet.count() : 0;
		for (int i = 0; i < count; i++) {
			MboRemote warranty = warrantySet.getMbo(i);
			if (warrantyAuthorizedForSite(warranty,siteID)) {
				return(true);
				}
		}
		// Reached only when no warranty is authorized for the site, so the result is true just
		// when the warranty set has no rows.
		return(warrantySet.isEmpty());
	}


	public boolean isDuplicate() throws RemoteException
	{
		return duplicate;
	}

	public void setDuplicate(boolean duplicate) throws RemoteException, MXException
	{
		this.duplicate = duplicate;
	}

	/*
	 * Are some records not active. Check the child records of an asset template
	 * PLUSTTPWARRANTY, PLUSTCOMP, PLUSTPOS, PLUSTTPQUAL
	 *
	 */
	public boolean areSomeChildrenRecordsNotActive()
	throws RemoteException, MXException
	{
		// Returns true at the first referenced record whose internal status is not the expected
		// value: APPR for warranty contracts, ACTIVE for the component, the position and
		// qualifications. Rows marked for deletion and references with no matching record are
		// skipped.
		Translate translate = this.getTranslator();
		
		// Warranties
		MboSetRemote templateWarrantySet = this.getMboSet("PLUSTTPWARRANTY");
		for (MboRemote templateWarranty = templateWarrantySet.moveFirst();
				templateWarranty != null;
				templateWarranty = templateWarrantySet.moveNext())
		{
			if (templateWarranty.toBeDeleted()) continue;
			
			// The timestamp in the relationship name gives calls made in different milliseconds
			// separate sets, so an earlier lookup is not reused.
			MboSetRemote contractSet = templateWarranty.getMboSet("$contract_"+Long.toString(System.currentTimeMillis()), "WARRANTYVIEW", "contractnum = :contractnum and orgid = :orgid");
			MboRemote contract = contractSet.moveFirst();
			
			if (contract != null)
			{
				String contractStatus = translate.toInternalString("CONTRACTSTATUS", contract.getString("status"));
				if (!"APPR".equals(contractStatus))
				{
					return (true);
				}
			}
		}
		
		// Component
		MboSetRemote componentSet = this.getMboSet("$component_"+Long.toString(System.currentTimeMillis()), "PLUSTCOMP", "component = :plustcomp");
		MboRemote component = componentSet.moveFirst();
		if (component != null)
		{
			String componentStatus = translate.toInternalString("PLUSTCOMPSTATUS", component.getString("status"));
			if (!"ACTIVE".equals(componentStatus))
			{
				return (true);
			}
		}
		
		// Position
		MboSetRemote positionSet = this.getMboSet("$position_"+Long.toString(System.currentTimeMillis()), "PLUSTPOS", "position = :plustpos");
		MboRemote position = positionSet.moveFirst();
		if (position != null)
		{
			String positionStatus = translate.toInternalString("PLUSTPOSSTATUS", position.getString("status"));
			if (!"ACTIVE".equals(positionStatus))
			{
				return (true);
			}
		}
		
		// Qualifications/Virtual Credentials
		MboSetRemote templateQualificationSet = this.getMboSet("PLUSTTPQUAL");
		for (MboRemote templateQualification = templateQualificationSet.moveFirst();
				templateQualification != null;
				templateQualification = templateQualificationSet.moveNext())
		{
			if (templateQualification.toBeDeleted()) continue;
			
			MboSetRemote qualificationSet = templateQualification.getMboSet("qualification_"+Long.toString(System.currentTimeMillis()), "QUALIFICATION", "qualificationid = :qualificationid and orgid = :orgid");
			MboRemote qualification = qualificationSet.moveFirst();
			if (qualification != null)
			{
				String qualificationStatus = translate.toInternalString("QUALSTATUS", qualification.getString("status"));
				if (!"ACTIVE".equals(qualificationStatus))
				{
					return (true);
				}
			}
		}
		return false;
	}	


	/**
	 * Returns false as soon as a meter used by a linked master PM is missing from the template's
	 * meter names that are not marked for deletion, and true otherwise, including when there are
	 * no master PMs. Example: template meters A and B against master PM meters A and C gives
	 * false.
	 */
	public boolean doesMetersMatchMasterPMMeters() throws RemoteException, MXException
	{
		MboSetRemote templateMasterPMSet = this.getMboSet("PLUSTTPMASTERPM");
		
		MboSetRemote meterSet = this.getMboSet("PLUSTTMPLTMETER");
		
		HashSet meterNames = new HashSet();
		for (MboRemote meter = meterSet.moveFirst(); meter != null; meter = meterSet.moveNext())
		{
			if (meter.toBeDeleted()) continue;
			meterNames.add(meter.getString("metername"));
		}
		
		
		for (MboRemote templateMasterPM = templateMasterPMSet.moveFirst(); templateMasterPM != null; templateMasterPM = templateMasterPMSet.moveNext())
		{
			if (templateMasterPM.toBeDeleted()) continue;
			
			MboRemote masterPM = templateMasterPM.getMboSet("MASTERPM").moveFirst();
			// Template PM rows with no matching MASTERPM record are skipped.
			if (masterPM == null) continue;
			MboSetRemote masterPmMeterSet = masterPM.getMboSet("$masterPMMeter_"+Long.toString(System.currentTimeMillis()), "MASTERPMMETER", "masterpmnum=:masterpmnum");			
			for (MboRemote masterPmMeter = masterPmMeterSet.moveFirst(); masterPmMeter != null; masterPmMeter = masterPmMeterSet.moveNext())
			{
				String masterPmMeterName = masterPmMeter.getString("metername");
				if (!meterNames.contains(masterPmMeterName))
				{
					return false;	
				}
			}			
		}		
		return true;
	}
}
