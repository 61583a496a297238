/* Stand-in for the host's psdi.mbo.NonPersistentMboRemote: plain, written from the add-on's callers. */
package psdi.mbo;

/** A row kept in memory only (dialogs, helper sets). */
public interface NonPersistentMboRemote extends MboRemote
{
}
