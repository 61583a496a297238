/* Stand-in for the host's psdi.server.SimpleCronTask: plain, written from the add-on's callers. */
package psdi.server;

import java.rmi.RemoteException;

import psdi.security.UserInfo;
import psdi.util.MXException;

/** A task the scheduler runs: init() once, then cronAction() on each run. */
public abstract class SimpleCronTask
{
	/** The run-as user of the task's instance (CRONTASKINSTANCE.RUNASUSERID), given by CronTaskRunner. */
	UserInfo runasUserInfo;

	public String getName()
	{
		return getClass().getName();
	}

	public void init() throws MXException
	{
	}

	public abstract void cronAction();

	/** The user the task runs as: its instance's run-as user. */
	public UserInfo getRunasUserInfo() throws MXException, RemoteException
	{
		return runasUserInfo;
	}
}
