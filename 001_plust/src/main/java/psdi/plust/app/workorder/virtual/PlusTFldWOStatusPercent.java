package psdi.plust.app.workorder.virtual;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/**
 * <p>Title: PlusTFldWOStatusPercent</p>
 * <p>Description: Field class for the completion percent into the Change WO
 * Status object.</p>
 */
@SuppressWarnings("serial")
public class PlusTFldWOStatusPercent extends MboValueAdapter
{
  /**
   * Constructor base.
   */
  public PlusTFldWOStatusPercent(MboValue mbv)
  {
    // There is no override, so the field keeps MboValueAdapter's default behaviour.
    super(mbv);
  }
}
