package psdi.plust.webclient.beans.plustvend;

import psdi.webclient.system.beans.DataBean;

/**
 * Bean class for readings; uses the default DataBean behaviour.
 *
 */
public class PlusTVendReadingBean extends DataBean
{

	/**
	 * Public constructor.
	 * 
	 */
	public PlusTVendReadingBean()
	{
		// Adds nothing to DataBean; all behaviour is inherited.
		super();
	}  // End of PlusTVendReadingBean

}  // End of class PlusTVendReadingBean
