/* Stand-in for the host's psdi.mbo.MboConstants: plain, written from the add-on's callers. */
package psdi.mbo;

/**
 * Flag values, worked out from the literals the add-on uses beside the names.
 * Access modifiers (setValue, setValueNull, delete, add...), bits that combine:
 * 1 skips the field classes' validate(), 2 skips the read-only/access check,
 * 8 skips the field classes' action(). So 3 = no access check and no validation (action still
 * runs), 9 = no validation and no action, 10 = no access check and no action, 11 = all three.
 * Field, row and set flags (setFieldFlag, setFlag): 7 = READONLY, 8 = REQUIRED on a field;
 * on a set, 8 keeps the set out of a save (NOSAVE).
 */
public interface MboConstants
{
	long NOVALIDATION = 1L;
	long NOACCESSCHECK = 2L;
	long NOACTION = 8L;
	long NOVALIDATION_AND_NOACTION = 9L;

	long READONLY = 7L;
	long REQUIRED = 8L;
	long NOSAVE = 8L;

	/** count(int) modes. */
	int COUNT_DATABASE = 1;
	int COUNT_DELETED = 4;
}
