package psdi.plust.app.pluststrdg;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/**
 *  Field Storeroom Reading for Table Domain BinNumTD
 */
public class PlusTFldStRdgBinNum extends MAXTableDomain
{
	/**
	 * Validation and the lookup list both match on itemnum and narrow to the reading's
	 * storeroom and site.
	 */
	public PlusTFldStRdgBinNum(MboValue mbv)
	{
		super(mbv);
		setRelationship("INVENTORY", "itemnum = :itemnum and location = :storeloc and siteid = :siteid");
		setListCriteria("itemnum = :itemnum and location = :storeloc and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] 
                   { "binnum" }, new String[] 
                   { "binnum" });
        setErrorMessage("pluststrdg", "nobinnum");    
	}

}
