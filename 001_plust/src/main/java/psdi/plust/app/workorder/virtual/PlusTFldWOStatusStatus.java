package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * <p>Title: PlusTFldWOStatusStatus</p>
 * <p>Description: Field class for the status into the Change WO
 * Status object.</p>
 */
@SuppressWarnings("serial")
public class PlusTFldWOStatusStatus extends MboValueAdapter
{
  /**
   * action and initValue only delegate to MboValueAdapter.
   */
  public void action() throws MXException, RemoteException
  {
    super.action();
  }

  /**
   * Constructor base.
   */
  public PlusTFldWOStatusStatus(MboValue mbv)
  {
    super(mbv);
  }

  public void initValue() throws MXException, RemoteException 
  {
    super.initValue();
  }

  /**
   * Nothing in this class reads MAXFRACTION.
   */
  public static int MAXFRACTION = 10;
}
