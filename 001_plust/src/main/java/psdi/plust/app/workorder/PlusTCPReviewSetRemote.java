package psdi.plust.app.workorder;

import psdi.mbo.MboSetRemote;

/**
 * Remote interface for a PlusTCPReview MboSet.
 * 
 */
public interface PlusTCPReviewSetRemote extends MboSetRemote
{
}
