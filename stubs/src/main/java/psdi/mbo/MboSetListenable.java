/* Stand-in for the host's psdi.mbo.MboSetListenable: plain, written from the add-on's callers. */
package psdi.mbo;

/** Marks a set others may follow. */
public interface MboSetListenable
{
}
