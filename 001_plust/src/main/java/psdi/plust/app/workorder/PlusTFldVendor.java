/*
 * Validates the vendor field by requiring a company in COMPANIES whose company matches it.
 */
package psdi.plust.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

public class PlusTFldVendor extends MAXTableDomain
{
 /**
  * Standard constructor.
  * 
  * @param mbv
  *            MboValue.
  */
 public PlusTFldVendor(MboValue mbv)
 {
  super(mbv);
  setRelationship("companies", "company = :vendor");
 }
}
