/*
 * Remote interface for the contract line asset set. It adds only constants CONTLINEASSET,
 * CONTLINEMETER, ASSETMETER and CONTASSETMETER, each equal to its own name.
 */
package psdi.plust.app.contract.warranty;

import psdi.app.contract.warranty.ContLineAssetSetRemote;

public interface PlusTContLineAssetSetRemote extends ContLineAssetSetRemote
{
    /** Mboname CONTLINEASSET */
    static final String CONTLINEASSET = "CONTLINEASSET";
    /** Mboname CONTLINEMETER */
    static final String CONTLINEMETER = "CONTLINEMETER";
    /** Mboname ASSETMETER */
    static final String ASSETMETER = "ASSETMETER";
    /** Mboname CONTASSETMETER */
    static final String CONTASSETMETER = "CONTASSETMETER";
}
