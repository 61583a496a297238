/*
 * Set of log problem rows with two ways to turn the selected rows into work orders.
 * createWOForLogProb makes one work order per selected row. createWOTasksForLogProb groups
 * selected rows by trip number under a parent work order and adds one task per row, with task ids
 * 10, 20, 30. Both fill a WORKORDER set of their own, save it after each record they create, write
 * the new wonum, status and statusdate back onto the log problem, and close that set in finally.
 * getValueDescription supplies the value-list descriptions used in the long description text.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.common.PlusTDateSortableSet;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.Resolver;

public class PlusTLogProbSet extends PlusTDateSortableSet implements PlusTLogProbSetRemote {
	
	public PlusTLogProbSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	
	}

	/**
	 * Each row of this set is built as a PlusTLogProb, so its init, save and validation rules
	 * apply.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		
		return new PlusTLogProb(ms);
	}
	
/**
 * Walks this set by index and handles only selected rows; a parent work order is made whenever the
 * trip number differs from that of the last row handled, and each row becomes a task under the
 * current parent.
 */
public void createWOTasksForLogProb() throws MXException, RemoteException
{

	MboRemote logProblem = null;
	MboRemote workOrder = null;
	MboRemote woTask = null;
	MXServer m = MXServer.getMXServer();
	UserInfo ui = getUserInfo();
	// counter indexes rows of this set; taskCounter numbers tasks within one parent and restarts
	// at 10.
	int counter = 0;
	int taskCounter = 10;
	// One WORKORDER set, opened with this set's user info, receives every parent and task and is
	// saved after each.
	MboSetRemote woMBOSet = m.getMboSet("WORKORDER",ui);
	try {
	String wonum = null;
        String app = "";
	
    // setting up longdescription and description of new workorder or task 
	Resolver resolver = Resolver.getResolver();
	// The label texts come from the plustlogs message group, looked up once before the loop and
	// reused for every row.
	String workorderTextForLongDesc = resolver.getMessage("plustlogs", "workorderTextForLongDesc").getMessage();
	String tripTextForLongDesc = resolver.getMessage("plustlogs", "tripTextForLongDesc").getMessage();
	String compText = resolver.getMessage("plustlogs", "compText").getMessage();
	String drivercommentTextForLongDesc = resolver.getMessage("plustlogs", "drivercommentTextForLongDesc").getMessage();
	String mechrecTextForLongDesc = resolver.getMessage("plustlogs", "mechrecTextForLongDesc").getMessage();
	String mechcommTextForLongDesc = resolver.getMessage("plustlogs", "mechcommTextForLongDesc").getMessage(); 
	String driverCompTextForLongDesc=resolver.getMessage("plustlogs", "driverCompTextForLongDesc").getMessage();
	String description = "";
	// The platform line separator splits the long description into sections.
	String newline = System.getProperty("line.separator");
	String description_longdescription="";
	String tripnum="";
	// tempTripNum holds the trip of the last parent made and is compared with each selected row's
	// trip.
	String tempTripNum="";
	
	
	// Grouping compares only with the previous handled row, so trips A, A, B, A give three
	// parents: tasks 10 and 20 under the first A, 10 under B, and 10 under the second A.
	while ((logProblem = getMbo(counter)) != null)
	{		
            app = logProblem.getThisMboSet().getApp();
          
           if(app != null) {
            	
            	  MboSetRemote maxapps = MXServer.getMXServer().getMboSet("MAXAPPS", getUserInfo());
            	  maxapps.setQbe("APP", app);
            	  maxapps.reset();
            	     
              }
		// Unselected rows are skipped, but counter still moves on so the loop reaches the next
		// row.
		if (!logProblem.isSelected())
		{
			
			counter++;
			continue;
		}
		
		tripnum = logProblem.getString("tripnum");		
		
		// a new trip number starts a new parent work order
		if(!tripnum.equals(tempTripNum))
		{
			workOrder = woMBOSet.add();
			workOrder.setValue("siteid", logProblem.getString("siteid"), 3L);
			workOrder.setValue("orgid", logProblem.getString("orgid"), 3L);
			
		    // The location comes from the first ASSET row matching this row's assetnum; with no
		    // asset, location is set null.
		    MboRemote assetmbo = logProblem.getMboSet("$asset", "ASSET","assetnum = :assetnum").getMbo(0);
			if (assetmbo != null)
				workOrder.setValue("location", assetmbo.getString("location"), 3L);
			else
				workOrder.setValueNull("location");
			
			workOrder.setValue("assetnum", logProblem.getString("assetnum"), 3L);

			// The short description is logid-tripnum:mechcomments; for example logid 5, trip 2 and
			// comment "leak" give "5-2:leak".
			description = new StringBuffer().append(logProblem.getString("logid")).append("-").append(logProblem.getString("tripnum")).append(":").append(								logProblem.getString("mechcomments")).toString();
				
			
			// Sections in order: log id, trip, component, driver comments, mechanic recommendation
			// with its list description, driver-reported problem with its list description, and
			// mechanic comments, each separated by a blank line.
			description_longdescription=new StringBuffer().append(workorderTextForLongDesc).append(" ").toString()+logProblem.getString("logid")+newline+newline+tripTextForLongDesc+" "+tripnum+newline+newline+compText+" "+logProblem.getString("plustcomp")+newline+newline+drivercommentTextForLongDesc + newline  + logProblem.getString("comments") + newline + newline + mechrecTextForLongDesc + newline + logProblem.getString("mechrecommend") + " "+ getValueDescription(logProblem,"mechrecommend") + newline + newline + driverCompTextForLongDesc + newline + logProblem.getString("problem") + " "+getValueDescription(logProblem,"problem") + newline + newline + mechcommTextForLongDesc + newline + logProblem.getString("mechcomments");
			
			// wonum is read from the new parent right after add and reused as the parent of every
			// task until the trip changes.
			wonum = workOrder.getString("wonum");			
			workOrder.setValue("description", description,3L);
			workOrder.setValue("description_longdescription", description_longdescription, 3L);
						
            workOrder.setValue("plustreference", new StringBuffer().append(logProblem.getString("logid")).append("-").append(logProblem.getString("tripnum")).toString(),3L);
					
			
			workOrder.setValue("plustappref", "LOG", 3L);
			// The parent is saved before its tasks are added.
			woMBOSet.save();
			
			description = null;
			description_longdescription = null;
		
			tempTripNum = tripnum;
			// A new parent restarts task numbering at 10.
			taskCounter = 10;
		}
		
		// Each selected row gets its own task record, including the row that triggered a new
		// parent.
		woTask = woMBOSet.add();
		
		description = new StringBuffer().append(logProblem.getString("logid")).append("-").append(logProblem.getString("tripnum")).append(":").append(								logProblem.getString("mechcomments")).toString();
		
		description_longdescription=new StringBuffer().append(workorderTextForLongDesc).append(" ").toString()+logProblem.getString("logid")+newline+newline+tripTextForLongDesc+" "+tripnum+newline+newline+compText+" "+logProblem.getString("plustcomp")+newline+newline+drivercommentTextForLongDesc + newline  + logProblem.getString("comments") + newline + newline + mechrecTextForLongDesc + newline + logProblem.getString("mechrecommend") + " "+ getValueDescription(logProblem,"mechrecommend") + newline + newline + driverCompTextForLongDesc + newline + logProblem.getString("problem") + " "+getValueDescription(logProblem,"problem") + newline + newline + mechcommTextForLongDesc + newline + logProblem.getString("mechcomments");
		
		woTask.setValue("siteid", logProblem.getString("siteid"), 3L);
		woTask.setValue("orgid", logProblem.getString("orgid"), 3L);
		
	    MboRemote assetmbo = logProblem.getMboSet("$asset", "ASSET","assetnum = :assetnum").getMbo(0);
		if (assetmbo != null)
			woTask.setValue("location", assetmbo.getString("location"), 3L);
		else
			woTask.setValueNull("location");
		
		woTask.setValue("assetnum", logProblem.getString("assetnum"), 3L);
		// istask, parent and taskid tie the task to the current parent; for example the third row
		// of one trip gets taskid 30.
		woTask.setValue("istask", true, 3L);
		woTask.setValue("parent", wonum, 3L);		   
		woTask.setValue("taskid", taskCounter, 3L);	
	    woTask.setValue("worktype", "LOG", 3L);
		woTask.setValue("description", description,3L);
		woTask.setValue("description_longdescription", description_longdescription, 3L);
		
		woTask.setValue("plustreference", new StringBuffer().append(logProblem.getString("logid")).append("-").append(logProblem.getString("tripnum")).toString(),3L);
		woTask.setValue("plustappref", "LOG", 3L);
		// plustlogprobid links the task back to its log problem, and the component, mechanic
		// recommendation and problem are copied to plustcomp, plustaccomp and plustfailure.
		woTask.setValue("plustlogprobid", logProblem.getString("logprobid"), 3L);
		woTask.setValue("plustcomp", logProblem.getString("plustcomp"), 3L);
		woTask.setValue("plustaccomp", logProblem.getString("mechrecommend"), 3L);
		woTask.setValue("plustfailure", logProblem.getString("problem"), 3L);

           // copy work order number and task status back to the log problem
	    logProblem.setValue("wonum", wonum,3L);
	    // Status and statusdate are read from the task as they stand after the values above are
	    // set.
	    logProblem.setValue("status", woTask.getString("status"),3L);
	    logProblem.setValue("statusdate", woTask.getDate("statusdate"), 3L);

		// Only the WORKORDER set is saved here; the values written onto the log problem stay
		// pending in this set.
		woMBOSet.save();
		
		description = null;
		description_longdescription = null;
		// Task ids step by 10: 10, 20, 30.
		taskCounter = taskCounter+10;
		counter++;
		
     }
	} finally {
		// The WORKORDER set is closed even when a step above throws.
		woMBOSet.close();
	}
  }


/**
 * Makes one work order per selected row, with no trip grouping; unlike the task method, the work
 * order itself gets worktype LOG and the log problem links.
 */
public void createWOForLogProb() throws MXException, RemoteException
{
	MboRemote logProblem = null;
	MboRemote workOrder = null;
	MXServer m = MXServer.getMXServer();
	UserInfo ui = getUserInfo();
	int counter = 0;
	MboSetRemote woMBOSet = m.getMboSet("WORKORDER",ui);
	try {
        String app = "";
	
    // setting up longdescription and description of new workorder or task 
	Resolver resolver = Resolver.getResolver();
	String workorderTextForLongDesc = resolver.getMessage("plustlogs", "workorderTextForLongDesc").getMessage();
	String tripTextForLongDesc = resolver.getMessage("plustlogs", "tripTextForLongDesc").getMessage();
	String compText = resolver.getMessage("plustlogs", "compText").getMessage();
	String drivercommentTextForLongDesc = resolver.getMessage("plustlogs", "drivercommentTextForLongDesc").getMessage();
	String mechrecTextForLongDesc = resolver.getMessage("plustlogs", "mechrecTextForLongDesc").getMessage();
	String mechcommTextForLongDesc = resolver.getMessage("plustlogs", "mechcommTextForLongDesc").getMessage(); 
	String driverCompTextForLongDesc=resolver.getMessage("plustlogs", "driverCompTextForLongDesc").getMessage();
	String description = "";
	String newline = System.getProperty("line.separator");
	String description_longdescription="";
	
	
	while ((logProblem = getMbo(counter)) != null)
	{		
            app = logProblem.getThisMboSet().getApp();
          
           if(app != null) {
            	
            	  MboSetRemote maxapps = MXServer.getMXServer().getMboSet("MAXAPPS", getUserInfo());
            	  maxapps.setQbe("APP", app);
            	  maxapps.reset();
            	     
              }
		if (!logProblem.isSelected())
		{
			
			counter++;
			continue;
		}
		
			workOrder = woMBOSet.add();
			workOrder.setValue("siteid", logProblem.getString("siteid"), 3L);
			workOrder.setValue("orgid", logProblem.getString("orgid"), 3L);
			
		    MboRemote assetmbo = logProblem.getMboSet("$asset", "ASSET","assetnum = :assetnum").getMbo(0);
			if (assetmbo != null)
				workOrder.setValue("location", assetmbo.getString("location"), 3L);
			else
				workOrder.setValueNull("location");
			
			workOrder.setValue("assetnum", logProblem.getString("assetnum"), 3L);
			workOrder.setValue("worktype", "LOG", 3L);
			description = new StringBuffer().append(logProblem.getString("logid")).append("-").append(logProblem.getString("tripnum")).append(":").append(logProblem.getString("mechcomments")).toString();
				
			
			description_longdescription=new StringBuffer().append(workorderTextForLongDesc).append(" ").toString()+logProblem.getString("logid")+newline+newline+tripTextForLongDesc+" "+logProblem.getString("tripnum")+newline+newline+compText+" "+logProblem.getString("plustcomp")+newline+newline+drivercommentTextForLongDesc + newline  + logProblem.getString("comments") + newline + newline + mechrecTextForLongDesc + newline + logProblem.getString("mechrecommend") + " "+ getValueDescription(logProblem,"mechrecommend") + newline + newline + driverCompTextForLongDesc + newline + logProblem.getString("problem") + " "+getValueDescription(logProblem,"problem") + newline + newline + mechcommTextForLongDesc + newline + logProblem.getString("mechcomments");
			
			workOrder.setValue("description", description,3L);
			workOrder.setValue("description_longdescription", description_longdescription, 3L);
						
            workOrder.setValue("plustreference", new StringBuffer().append(logProblem.getString("logid")).append(":").append(logProblem.getString("tripnum")).toString(),3L);		
            // This write replaces the one above, so plustreference ends as logid-tripnum.
            workOrder.setValue("plustreference", new StringBuffer().append(logProblem.getString("logid")).append("-").append(logProblem.getString("tripnum")).toString(),3L);		
			
			workOrder.setValue("plustappref", "LOG", 3L);
			workOrder.setValue("plustlogprobid", logProblem.getString("logprobid"), 3L);
			workOrder.setValue("plustcomp", logProblem.getString("plustcomp"), 3L);
			workOrder.setValue("plustaccomp", logProblem.getString("mechrecommend"), 3L);
			workOrder.setValue("plustfailure", logProblem.getString("problem"), 3L);

            // copy work order number and status back to the log problem
            logProblem.setValue("wonum", workOrder.getString("wonum"),3L);
            logProblem.setValue("status", workOrder.getString("status"),3L);
            logProblem.setValue("statusdate", workOrder.getDate("statusdate"), 3L);	

			// Each work order is saved as soon as it is built; the log problem's new values are
			// not saved here.
			woMBOSet.save();
			
			description = null;
			description_longdescription = null;
			counter++;
			
     }
	} finally {
		woMBOSet.close();
	}
  }

// Returns the description of the value list entry matching the attribute's value
private String getValueDescription(MboRemote logProblem,String attribute)
	throws MXException, RemoteException
{
	
	// Returns the description of the list entry whose value matches the attribute's value,
	// ignoring case, or "" when none matches.
	String attributeValue = logProblem.getString(attribute);
	String valueDescription = "";
	MboSetRemote  valueSet = logProblem.getList(attribute);
	
	// The loop runs from the last entry to the first and overwrites on every match, so when
	// several entries match the one with the lowest index wins.
	for (int i=valueSet.count()-1;i>=0;i--)
		 if (valueSet.getMbo(i).getString("value").equalsIgnoreCase(attributeValue))
			 valueDescription = valueSet.getMbo(i).getString("description");
	return valueDescription;
}

	

}
