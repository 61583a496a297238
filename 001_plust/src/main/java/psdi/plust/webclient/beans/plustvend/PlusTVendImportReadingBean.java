package psdi.plust.webclient.beans.plustvend;

import psdi.webclient.system.beans.DataBean;

/**
 * Bean class for import readings; uses the default DataBean behaviour.
 *
 */
public class PlusTVendImportReadingBean extends DataBean
{

	/**
	 * Public constructor.
	 * 
	 */
	public PlusTVendImportReadingBean()
	{
		// Adds nothing to DataBean; all behaviour is inherited.
		super();		
	}  // End of PlusTVendImportReadingBean()

}  // End of class PlusTVendImportReadingBean
