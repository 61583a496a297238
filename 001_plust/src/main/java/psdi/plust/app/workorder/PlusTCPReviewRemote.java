package psdi.plust.app.workorder;

import psdi.mbo.MboRemote;

/**
 * Remote interface for a PlusTCPReview Mbo.
 * 
 */
public interface PlusTCPReviewRemote extends MboRemote
{
}
