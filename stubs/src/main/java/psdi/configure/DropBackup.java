/* Stand-in for the host's psdi.configure.DropBackup: plain, written from the add-on's callers. */
package psdi.configure;

/** Drops the backup copy of table "-t" that a table rebuild left behind (see CommonShell.backupName). */
public class DropBackup extends CommonShell
{
	public void process() throws Exception
	{
		String backup = backupName((String) params.get("-t"));
		execute("drop table if exists " + backup);
		showMsg("Backup " + backup + " dropped.");
	}
}
