/* Stand-in for the host's psdi.configure.UpgConstants: plain, written from the add-on's callers. */
package psdi.configure;

/**
 * Constants of the upgrade tool. The scripts use only the yes / no values, which are compared with
 * the REQUIRED and PERSISTENT flags of the metadata (stored as '1' / '0').
 */
public interface UpgConstants
{
	public static final String sYes = "1";

	public static final String sNo = "0";
}
