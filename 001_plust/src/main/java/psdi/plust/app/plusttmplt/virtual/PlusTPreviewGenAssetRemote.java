/*
 * Remote interface of the preview record; it declares no members of its own.
 */
package psdi.plust.app.plusttmplt.virtual;

import psdi.mbo.NonPersistentMboRemote;

public interface PlusTPreviewGenAssetRemote extends NonPersistentMboRemote {
}
