/* Stand-in for the host's crontask scheduler: plain, written from the add-on's callers. */
package psdi.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import psdi.util.MXSystemException;

/**
 * Starts a crontask instance as the scheduler does: builds the class its CRONTASKDEF row names, gives it
 * the run-as user of its CRONTASKINSTANCE row, then init() and one cronAction().
 */
public class CronTaskRunner
{
	/** The task started; the scheduler calls its cronAction() again on each later run. */
	public static SimpleCronTask run(String crontaskName, String instanceName) throws Exception
	{
		MXServer server = MXServer.start();
		String cls, runas;
		PreparedStatement ps = server.getConnection().prepareStatement("select d.classname, i.runasuserid from crontaskdef d"
			+ " join crontaskinstance i on i.crontaskname = d.crontaskname where d.crontaskname = ? and i.instancename = ?");
		try
		{
			ps.setString(1, crontaskName);
			ps.setString(2, instanceName);
			ResultSet rs = ps.executeQuery();
			if (!rs.next())
				throw new MXSystemException("system", "nocrontask", new Object[] { crontaskName + "." + instanceName });
			cls = rs.getString(1);
			runas = rs.getString(2);
		}
		finally
		{
			ps.close();
		}
		SimpleCronTask task = (SimpleCronTask) Class.forName(cls).getConstructor().newInstance();
		task.runasUserInfo = server.getUserInfo(runas);
		task.init();
		task.cronAction();
		return task;
	}
}
