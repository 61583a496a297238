package psdi.plust.app.workorder.virtual;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/**
 * <p>Title: PlusTFldWOStatusWONumber</p>
 * <p>Description: Field class for the WO number into the Change WO
 * Status object.</p>
 */
@SuppressWarnings("serial")
public class PlusTFldWOStatusWONumber extends MboValueAdapter
{
  /**
   * Constructor base.
   */
  public PlusTFldWOStatusWONumber(MboValue mbv)
  {
    // There is no override, so the field keeps MboValueAdapter's default behaviour.
    super(mbv);
  }	
}
