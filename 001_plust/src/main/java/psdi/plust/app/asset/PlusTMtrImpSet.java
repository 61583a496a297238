package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustlogs.PlusTLogMtrSetRemote;
import psdi.plust.app.plustvend.PlusTImportSet;
import psdi.plust.util.PlusTApparentRolloverException;
import psdi.plust.util.PlusTAssetAliasException;
import psdi.plust.util.PlusTCapacityWarningException;
import psdi.plust.util.PlusTDailyLimitWarningException;
import psdi.plust.util.PlusTDuplicateReadingException;
import psdi.plust.util.PlusTFutureReadingDateException;
import psdi.plust.util.PlusTInvalidAssetException;
import psdi.plust.util.PlusTInvalidCombinationException;
import psdi.plust.util.PlusTInvalidReadingDateException;
import psdi.plust.util.PlusTOutOfSequenceException;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;

/**
 * Import set whose rows are staged meter readings; each row becomes a reading on its matching
 * asset meter, or is marked with a failure type, reason and description. The row set is saved
 * whatever the outcome.
 */
public class PlusTMtrImpSet extends PlusTImportSet implements PlusTMtrImpSetRemote
{

	/**
	 * lastAssetnum being empty means no asset meter has been remembered yet.
	 */
	private String lastAssetnum = "";
	private String lastMeterName = "";
	private String lastSiteID = "";
	/**
	 * Snapshot of the current asset meter, taken when its combination first appears. It is used to
	 * restore the meter when a different combination is reached.
	 */
	private MboRemote assetMeterRec = null;
	private int importErrors = 0;
	private int importWarnings = 0;
	private int totalCount = 0;
	
	public int getImportErrors() throws MXException,
			RemoteException 
	{
		return importErrors;
	}

	public int getImportWarnings() throws MXException,
			RemoteException {
		return importWarnings;
	}

	public int getTotalCount() throws MXException, RemoteException 
	{
		return totalCount;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param msi				an instance of MboServerInterface
	 * @exception				MXException 
	 */
	public PlusTMtrImpSet(MboServerInterface msi) throws MXException,RemoteException
	{
		super(msi);
	}

	/**
	 * Returns an instance of PlusTMtrImp in the set.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException,RemoteException
	{
		return new PlusTMtrImp(ms);
	}

	/**
	 * Without a log set, every reading gets the reference id "IMPORT".
	 */
	public void impMtrRdngs(PlusTMtrImpSetRemote impMtrSet, boolean ignoreWarns) throws MXException,
	RemoteException
	{
		impMtrRdngs(impMtrSet,ignoreWarns,null);
	}
	
	/**
	 * Imports meter readings into Maximo. 
	 * <br><br>
	 * @param impMtrSet the set passed in by the Import Application definition which contains the temporary Meter Reading records to be imported.
	 * @param ignoreWarns whether readings that raise warnings are imported anyway
	 * @param logMtrSet the log set providing reference ids, or null for a plain import
	 */	
	public void impMtrRdngs(PlusTMtrImpSetRemote impMtrSet, boolean ignoreWarns, PlusTLogMtrSetRemote logMtrSet) throws MXException,
			RemoteException 
	{
		// Only the counters are reset on each call. The remembered asset, meter and snapshot
		// fields carry over from any earlier call on this set.
		importErrors = 0;
		importWarnings = 0;
		totalCount = 0;
		if (!isEmpty())  //if there are records in the meter reading import table
		{
			String assetNum = null; //asset.assetnum
			String meterName = null; //meter.metername
			String meterItem = null; //meter.plustitem
			String meterCommodity = null; //meter.plustcommodity
			double reading = 0; //meterreading.reading
			Date readingDate = null; //meterreading.readingdate
			String meterReason = null;
			String siteID = null;
			String orgID = null;
			boolean isDeltaMeter = false;
			String plusTRefId = null;
			
			// Fixed at the start; the loop runs this many times even if the set's size changes.
			totalCount = count();
						
			PlusTAssetMeterRemote assetMeter = null;
			MboSetRemote assetMeterSet = null;
			
			//obtain an instance of PlusTAssetService so that we gain access to that EJB's methods
			PlusTAssetServiceRemote assetService = (PlusTAssetServiceRemote)MXServer.getMXServer().lookup("ASSET");
			
			PlusTMtrImpRemote impReading = null;
			int i;
			int h;
			
			// With a log set, the rows are collected before any processing starts, so changes to
			// the set's size during the loop cannot shift which row is read.
			Vector logImpMtrSet = new Vector();
			if (logMtrSet != null)
			{
				for (h = 0; h < totalCount; h++)
				{
					logImpMtrSet.add( getMbo(h) );
				}
			}
			
			for (i = 0; i < totalCount; i++)
			{
				if (logMtrSet != null)
				{
					impReading = (PlusTMtrImpRemote) logImpMtrSet.elementAt(i);
					
					// The reference id comes from the log set, looked up by the row's
					// plustmtrimpid.
					plusTRefId = logMtrSet.getLogId(impReading.getString("plustmtrimpid"));
				}
				else
				{
					//offset the index by any change in the size of the set
					int index = i - totalCount + count();
					impReading = (PlusTMtrImpRemote) getMbo(index);
					
					plusTRefId = "IMPORT";
				}

				try
				{
					assetNum = impReading.getString("assetnum");
					meterName = impReading.getString("metername");
					siteID = impReading.getString("siteid");
					
					try 
					{
						// The date text must match yyyy/MM/dd HH:mm:ss. A parse failure is
						// rethrown under its own key and ends up in the generic
						// MXApplicationException handler.
						readingDate = MXFormat.stringToDate(impReading.getString("meterreadingdate"), "yyyy/MM/dd HH:mm:ss");
					}
					catch(MXApplicationException e)
					{
						throw new MXApplicationException("plustasset","mtrImpInvalidDateFormat");
					}
					
					reading = MXFormat.stringToDouble(impReading.getString("reading"));
					
					meterItem = impReading.getString("meteritem");
					meterCommodity = impReading.getString("metercommodity");
					meterReason = impReading.getString("meterreason");
					orgID = impReading.getString("orgid");
					
					//validate the alias
					validateAlias(impReading);
					assetNum = impReading.getString("assetnum");
					
					//recover the asset meter record 
					recoverAssetMeter(impReading, assetService, false);
					
					SqlFormat sqlFormat = new SqlFormat(impReading,"assetnum = :1 and metername = :2 and siteid = :3");
					sqlFormat.setObject(1,"ASSETMETER","ASSETNUM",assetNum);
					sqlFormat.setObject(2,"ASSETMETER","METERNAME",meterName);
					sqlFormat.setObject(3, "ASSETMETER", "SITEID", siteID);
					
					assetMeterSet = impReading.getMboSet("$assetmeter", "ASSETMETER", sqlFormat.format());
					assetMeterSet.reset();
					
					// No asset meter for this asset, meter and site is reported as an Invalid
					// Combination error.
					if (assetMeterSet.isEmpty())
					{

						throw new PlusTInvalidCombinationException("plustasset","IllegalMeter");

					}
					
					//set up default value for import of meter readings without any past readings
					//we assume that the reading value should be no less than 0.00 because 
					//lastreading = 0.00 on assetmeter record to start
					assetMeter = (PlusTAssetMeterRemote) assetMeterSet.getMbo(0);

					//set up appropriate values for lastreading and lastreadingdate for the meter 
					PlusTMeterReadingRemote previousReading = assetService.getMeterReadingBefore(assetMeter, readingDate);
					//if there is a past meter reading record for this meter
					if (previousReading != null)
					{
						//then use its date and reading value as the last reading
						assetMeter.setValue("lastreadingdate", previousReading.getDate("readingdate"), 11L); 
						assetMeter.setValue("lastreading", previousReading.getString("reading"), 11L);
						assetMeter.setValue("lastreadinginspctr", previousReading.getString("inspector"), 11L);
					}
					else
					{
						//use a reading value of 0 and meter start date as starting reference
						assetMeter.setValue("lastreadingdate", assetMeter.getDate("plustmtrstartdt"), 11L);
						assetMeter.setValue("lastreading", "0.00", 11L);  //first reading of 0.00 is allowable
						assetMeter.setValue("lastreadinginspctr", getUserInfo().getUserName(), 11L);
					}
					
					assetMeter.setPreviousReadingInfoOnInit();
					//set the import flag to true
					assetMeter.setImportFlag(true);
					
					//determine if the meter is a delta or actual meter
					isDeltaMeter = getTranslator().toInternalString("READINGTYPE",assetMeter.getString("readingtype")).equalsIgnoreCase("DELTA");
					PlusTMeterReadingSetRemote dupReadingSet = null;
					
					if (isDeltaMeter)
					{
						//check is there duplicate delta reading
						SqlFormat dupSqlFormat = null;
						
						// The named binds take their values from the row's current fields,
						// including an assetnum that validateAlias has already replaced.
						dupSqlFormat = new SqlFormat(impReading,"metername=:metername and assetnum=:assetnum and delta=:1 and siteid=:siteid");
						dupSqlFormat.setDouble(1, reading);
						
						dupReadingSet = (PlusTMeterReadingSetRemote)impReading.getMboSet("$deltameterreading", "METERREADING", dupSqlFormat.format());	
					}
					else
					{
						//check for duplicate actual reading
						SqlFormat dupSqlFormat = new SqlFormat(impReading,"metername=:metername and assetnum=:assetnum and reading=:1 and siteid=:siteid");
						dupSqlFormat.setDouble(1, reading);
						
						dupReadingSet = (PlusTMeterReadingSetRemote)impReading.getMboSet("$actualmeterreading", "METERREADING", dupSqlFormat.format());
					}
					
					//if there are readings
					dupReadingSet.reset();
					if (dupReadingSet != null && (!dupReadingSet.isEmpty()) )
					{
						MboRemote tempDupRdngMbo = null;
						Date tempDate = null;
						
						for (int j=0; j < dupReadingSet.count(); j++)
						{
							tempDupRdngMbo = dupReadingSet.getMbo(j);
							tempDate = tempDupRdngMbo.getDate("readingdate");
														
							// A stored reading with the same value counts as a duplicate only when
							// getElapsedTime returns exactly 1 for its date and the new date.
							if ( assetService.getElapsedTime(tempDate, readingDate) -1 == 0) 
								throw new PlusTDuplicateReadingException("plustasset","ReadingsExistsForRecord");
						}
					}
					
					try
					{
						//set the new meter reading's value and date
						assetMeter.setValue("newreadingdate", readingDate, 11L);
						assetMeter.setValue("newreading", impReading.getString("reading"), MboConstants.NOACCESSCHECK);
						assetMeter.setValue("inspector", getUserInfo().getUserName(), 11L);
						assetMeter.setValue("plustrefnew", meterReason, 11L);
						assetMeter.setValue("plustrefidnew", plusTRefId, 11L);
						assetMeter.setValue("plustitem", meterItem, 11L);
						assetMeter.setValue("plustcommodity", meterCommodity, 11L);
						
						//set table-specific fields
						impReading.setValue("FAILURETYPE", "", 3L);
						impReading.setValue("FAILUREREASON", "", 3L);
						impReading.setValue("FAILUREDESCRIPTION", "", 3L);
						impReading.setValue("imported", true, 3L);
						
						//save the whole set of assetmeter records
						assetMeterSet.save();
					}
					catch(PlusTDailyLimitWarningException e)
					{
						impReading.setValue("failuretype", "Warning", 3L);
						impReading.setValue("failurereason", "Daily Limit", 3L);
						impReading.setValue("failuredescription", "THE METER READING AND DATE COMBINATION YOU HAVE ENTERED EXCEEDS THE DAILY LIMIT", 3L);
						impReading.setValue("imported", false, 3L);
						
						// With ignoreWarns, the meter is told to accept warnings and the same
						// values are set and saved again. The row keeps its Warning type and
						// reason but is flagged as imported. The warning is counted either way.
						if (ignoreWarns)
						{
							impReading.setValue("imported", true, 3L);
							
							//set up assetmeter bmo to accept warning records
							assetMeter.setIgnoreWarnsFlag(true);
							
							assetMeter.setValue("newreadingdate", readingDate, 11L);
							assetMeter.setValue("newreading", new Double(reading).toString());
							assetMeter.setValue("inspector", getUserInfo().getUserName(), 11L);
							assetMeter.setValue("plustrefnew", meterReason, 11L);
							assetMeter.setValue("plustrefidnew", plusTRefId, 11L);
							assetMeter.setValue("plustitem", meterItem, 11L);
							assetMeter.setValue("plustcommodity", meterCommodity, 11L);
							
							assetMeterSet.save();						
							//add 1 to warnings
							importWarnings++;
						}
						else
						{
							importWarnings++;
						}
					}
					catch(PlusTCapacityWarningException e)
					{
						impReading.setValue("failuretype", "Warning", 3L);
						impReading.setValue("failurereason", "Capacity Exceeded", 3L);
						impReading.setValue("failuredescription", "THE METER READING AND DATE COMBINATION YOU HAVE ENTERED EXCEEDS THE CAPACITY", 3L);
						impReading.setValue("imported", false, 3L);
						
						if (ignoreWarns)
						{
							impReading.setValue("imported", true, 3L);
							
							//set up assetmeter bmo to accept warning records
							assetMeter.setIgnoreWarnsFlag(true);
							
							assetMeter.setValue("newreadingdate", readingDate, 11L);
							assetMeter.setValue("newreading", new Double(reading).toString());
							assetMeter.setValue("inspector", getUserInfo().getUserName(), 11L);
							assetMeter.setValue("plustrefnew", meterReason, 11L);
							assetMeter.setValue("plustrefidnew", plusTRefId, 11L);
							assetMeter.setValue("plustitem", meterItem, 11L);
							assetMeter.setValue("plustcommodity", meterCommodity, 11L);
							
							assetMeterSet.save();						
							//add 1 to warnings
							importWarnings++;
						}
						else
						{
							importWarnings++;
						}
					}					
				}
				catch(PlusTApparentRolloverException appRoll)
				{
					importErrors++;
					
					//importing table-specific info for error records
					impReading.setValue("failuretype", "Error", 3L);
					impReading.setValue("failurereason", "Apparent Rollover", 3L);
					impReading.setValue("failuredescription", "THE METER READING AND DATE COMBINATION YOU HAVE ENTERED IS LESS THAN THE LAST READING. ", 3L);
					impReading.setValue("imported", false, 3L);
				}
				catch(PlusTInvalidCombinationException e)
				{
					importErrors++;
					
					//importing table-specific info for error records
					impReading.setValue("failuretype", "Error", 3L);
					impReading.setValue("failurereason", "Invalid Combination", 3L);
					impReading.setValue("failuredescription", e.getLocalizedMessage(), 3L);
					impReading.setValue("imported", false, 3L);
				}	
				catch(PlusTInvalidAssetException e)
				{
					importErrors++;
					
					//importing table-specific info for error records
					impReading.setValue("failuretype", "Error", 3L);
					impReading.setValue("failurereason", "Asset Exception", 3L);
					impReading.setValue("failuredescription", e.getLocalizedMessage(), 3L);
					impReading.setValue("imported", false, 3L);
				}	
				catch(PlusTAssetAliasException e)
				{
					importErrors++;
					
					//importing table-specific info for error records
					impReading.setValue("failuretype", "Error", 3L);
					impReading.setValue("failurereason", "Alias Exception", 3L);
					impReading.setValue("failuredescription", e.getLocalizedMessage(), 3L);
					impReading.setValue("imported", false, 3L);
				}	
				catch(PlusTInvalidReadingDateException e)
				{
					importErrors++;
					
					//importing table-specific info for error records
					impReading.setValue("failuretype", "Error", 3L);
					impReading.setValue("failurereason", "Invalid Date", 3L);
					impReading.setValue("failuredescription", e.getLocalizedMessage(), 3L);
					impReading.setValue("imported", false, 3L);
				}	
				catch(PlusTFutureReadingDateException e)
				{
					importErrors++;
					
					//importing table-specific info for error records
					impReading.setValue("failuretype", "Error", 3L);
					impReading.setValue("failurereason", "Future Date", 3L);
					impReading.setValue("failuredescription", e.getLocalizedMessage(), 3L);
					impReading.setValue("imported", false, 3L);
				}					
				catch(PlusTOutOfSequenceException e)
				{
					importErrors++;
					
					//importing table-specific info for error records
					impReading.setValue("failuretype", "Error", 3L);
					impReading.setValue("failurereason", "Out of Sequence", 3L);
					impReading.setValue("failuredescription", e.getLocalizedMessage(), 3L);
					impReading.setValue("imported", false, 3L);
				}
				catch(PlusTDuplicateReadingException e)
				{
					importErrors++;
					
					//importing table-specific info for error records
					impReading.setValue("failuretype", "Error", 3L);
					impReading.setValue("failurereason", "Duplicate Reading", 3L);
					impReading.setValue("failuredescription", e.getLocalizedMessage(), 3L);
					impReading.setValue("imported", false, 3L);
				}
				catch(MXApplicationException e)
				{
					importErrors++;

					//importing table-specific info for error record
					impReading.setValue("failuretype", "Error",3L);
					impReading.setValue("failurereason", e.getErrorKey(),3L);
					impReading.setValue("failuredescription", e.getLocalizedMessage(),3L);
					impReading.setValue("imported", false,3L);						
				}
				finally
				{
					//ensure that the mbo set is cleared
					if (assetMeterSet != null)
						assetMeterSet.clear();
				}
			}
			//recover the meter record for the final reading 
			if (impReading != null)
				recoverAssetMeter(impReading,assetService,true);
		}
		
		//save the import table regardless of errors and/or warnings
		save();  
	}
	
	
	/**
	 * Acts only when a row's asset, meter or site differs from the remembered one, or at the end of
	 * an import (finalWriteBack), so rows should be grouped by asset and meter. A combination that
	 * comes back after another one is treated as new and snapshotted again.
	 */
	private void recoverAssetMeter(PlusTMtrImpRemote impReading, PlusTAssetServiceRemote assetService, boolean finalWriteBack) throws MXException,RemoteException 
	{
		String assetNum = impReading.getString("assetnum");
		String meterName = impReading.getString("metername");
		String siteID = impReading.getString("siteid");
					
		MboSetRemote assetMeterSet = null;
		MboRemote assetMeter = null;
		
		//only act when a new asset/meter combination is being processed
		if (finalWriteBack || !assetNum.equals(lastAssetnum) || !meterName.equals(lastMeterName) || !siteID.equals(lastSiteID))
		{
			//write back to the previous asset meter record, unless this is the first record

			if (!lastAssetnum.equals("")) 
			{
				//it is assumed that 1 and ONLY 1 assetmeter record is retrieved
				//obtain the meter record for this assetnum and metername
				SqlFormat sqlFormat = new SqlFormat(impReading,"assetnum = :1 and metername = :2 and siteid = :3");
				sqlFormat.setObject(1,"ASSETMETER","ASSETNUM",lastAssetnum);
				sqlFormat.setObject(2,"ASSETMETER","METERNAME",lastMeterName);
				sqlFormat.setObject(3, "ASSETMETER", "SITEID", lastSiteID);
				
				assetMeterSet = impReading.getMboSet("$assetmeter", "ASSETMETER", sqlFormat.format());
				assetMeterSet.reset();
				
				if (!assetMeterSet.isEmpty())
				{
					assetMeter = (PlusTAssetMeterRemote) assetMeterSet.getMbo(0);
				
					//prevent writing back older in-memory values over the latest stored reading
					PlusTMeterReadingRemote lastReading = assetService.getLastMeterReading(assetMeter);													
					
					//only if a stored reading exists and the in-memory lastreadingdate is after it
					if (lastReading != null && assetMeterRec != null)
					{
						Date lastReadingDate = assetMeterRec.getDate("lastreadingdate");
						
						if (lastReadingDate != null && (lastReading.getDate("readingdate")).before(lastReadingDate))
						{
							assetMeter.setValue("sincelastrepair", assetMeterRec.getDouble("sincelastrepair"), 11L);
							assetMeter.setValue("sincelastoverhaul", assetMeterRec.getDouble("sincelastoverhaul"), 11L);
							assetMeter.setValue("sincelastinspect", assetMeterRec.getDouble("sincelastinspect"), 11L);
							assetMeter.setValue("sinceinstall", assetMeterRec.getDouble("sinceinstall"), 11L);
							assetMeter.setValue("lifetodate", assetMeterRec.getDouble("lifetodate"), 11L);
							assetMeter.setValue("changeby", assetMeterRec.getString("changeby"), 11L);
							assetMeter.setValue("changedate", assetMeterRec.getDate("changedate"), 11L);
							
							assetMeter.setValue("lastreadingdate", assetMeterRec.getDate("lastreadingdate"), 11L);
							assetMeter.setValue("lastreading", assetMeterRec.getString("lastreading"), 11L);
							assetMeter.setValue("lastreadinginspctr", assetMeterRec.getString("lastreadinginspctr"), 11L);
							
							//save whole thing
							assetMeterSet.save();
						}
					}
					
					//clear the mboset
					assetMeterSet.clear();
				}
			}
			
			//get a new meter record
			SqlFormat sqlFormat = new SqlFormat(impReading,"assetnum = :1 and metername = :2 and siteid = :3");
			sqlFormat.setObject(1,"ASSETMETER","ASSETNUM",assetNum);
			sqlFormat.setObject(2,"ASSETMETER","METERNAME",meterName);
			sqlFormat.setObject(3, "ASSETMETER", "SITEID", siteID);
			
			assetMeterSet = impReading.getMboSet("$assetmeter", "ASSETMETER", sqlFormat.format());
			assetMeterSet.reset();
			
			// If no meter matches, the remembered combination and snapshot stay as they were, so
			// the next row repeats the write-back check for the earlier meter.
			if (!assetMeterSet.isEmpty())
			{
				//get and save the assetmeter record as we will write back to this object when
				//we move onto the next new assetmeter record
				assetMeterRec = (PlusTAssetMeterRemote) assetMeterSet.getMbo(0);
				
				//clear the MboSet (clear the cursor)
				assetMeterSet.clear();
				
				//write over lastAssetNum
				lastAssetnum = assetNum;
				lastMeterName = meterName;
				lastSiteID = siteID;
			}											
		}					
	}
	
	/**
	 * Resolves an alias given in assetnum to its asset. It runs only while alias is still null,
	 * and after success alias is filled, so calling it again on the same row does nothing.
	 */
	protected void validateAlias(MboRemote impReading) throws PlusTAssetAliasException,MXException,RemoteException
	{
		//only when an asset number is given and no alias has been set yet
		if(!impReading.isNull("assetnum") && impReading.isNull("alias")) 
		{
		    SqlFormat sqf = new SqlFormat(impReading,"alias = :assetnum and siteid = :siteid and isactive = :yes");
		    MboSetRemote aliasSet = impReading.getMboSet("$ASSETALIAS","PLUSTASSETALIAS",sqf.format());			
			
			// No active alias is reported as an invalid asset. More than one active alias is
			// reported as a duplicate alias.
			if (aliasSet.isEmpty()) 
			{
				throw new PlusTInvalidAssetException("plustasset","invalidAsset");
			}
			else
			if (aliasSet.count() > 1)
			{
				throw new PlusTAssetAliasException("plustasset","duplicateAlias");
			}
		    else
		    {		    	
		    	MboRemote alias = aliasSet.getMbo(0);
		    	// Looks up the asset using the alias record's own assetnum and siteid.
		    	MboSetRemote assets = alias.getMboSet("$ASSETORIG", "ASSET", "assetnum = :assetnum and siteid = :siteid");
		    	
		    	if (assets.isEmpty())
		    	{
					throw new PlusTAssetAliasException("plustasset","invalidAlias");
		    	}
		    	else
		    	{
		    		//a valid alias has been found....
		    		//check the 'disabled' field and the status of the asset
					String currentStatus = getTranslator().toInternalString("LOCASSETSTATUS",assets.getMbo(0).getString("status"));
		    		
		    		if (assets.getMbo(0).getBoolean("disabled") || currentStatus.equals("DECOMMISSIONED"))
		    		{
						throw new PlusTAssetAliasException("plustasset","inactiveAsset");
		    		}
		    		else
		    		{
		    			//valid alias - modify assetnum field in the impReading record (alias record)
		    			impReading.setValue("alias", impReading.getString("assetnum"));
		    			impReading.setValue("assetnum", alias.getString("assetnum"));
		    		}
		    			
		    	}
			}
		}
	}
}
