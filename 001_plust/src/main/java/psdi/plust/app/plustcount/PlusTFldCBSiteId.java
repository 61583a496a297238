/*
 * Field class that takes all its behaviour from MAXTableDomain and adds nothing.
 */
package psdi.plust.app.plustcount;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldCBSiteId extends MAXTableDomain
{

	public PlusTFldCBSiteId(MboValue mbv) throws MXException
	{
		super(mbv);
	}	
}
