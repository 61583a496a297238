package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldTaskID;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldTaskID extends FldTaskID {

	public PlusTFldTaskID(MboValue mbv) throws MXException {
		super(mbv);
	}

	/**
	 * Copies the PluS fields from the matching task of the work order.
	 */
	public void action() throws MXException, RemoteException
	{

		super.action();
		
		MboRemote mbo = getMboValue().getMbo();
		// Copying happens only when a task id is entered; clearing it leaves the copied fields as
		// they are. plusthaswarranty is cleared afterwards in every case, even when nothing is
		// copied.
		if( !getMboValue().isNull() )
		{
			//get the child task of this work order with the same taskid and site
			String queryString = "taskid=:taskid and siteid=:siteid and parent=:wonum";
			MboSetRemote mbosetremote = mbo.getMboSet("$workorder","WORKORDER",queryString );        

			// When several child tasks match, only the first one returned is copied.
			MboRemote woTask = mbosetremote.getMbo(0);

			//if woTask found then Populate the value of the fields plustcomp, plustpos, plustreason, plustaccomp, plustfailure
			//from the childs record of the parent.
			if( woTask != null )
			{
				//set values only when there is an entry in the database otherwise do nothing.
				mbo.setValue("plustcomp", woTask.getString("plustcomp"),MboConstants.NOACCESSCHECK);
				mbo.setValue("plustpos", woTask.getString("plustpos"),MboConstants.NOACCESSCHECK);
				mbo.setValue("plustreason", woTask.getString("plustreason"),MboConstants.NOACCESSCHECK);
				mbo.setValue("plustaccomp", woTask.getString("plustaccomp"),MboConstants.NOACCESSCHECK);
				mbo.setValue("plustfailure", woTask.getString("plustfailure"),MboConstants.NOACCESSCHECK);
			}
		}
		
		//Set the field plusthaswarranty to null
		mbo.setValueNull("plusthaswarranty",3L);
	}

}
