package psdi.plust.app.plustrecnrep.virtual;

/**
 * Flag shared across getIndexForWO frames so only one frame adds the final +1.
 */
class Recursive {
	boolean isRecursive;

	/**
	 * @return Returns the isRecursive.
	 */
	public boolean isRecursive() {
		return isRecursive;
	}

	/**
	 * @param isRecursive
	 *            The isRecursive to set.
	 */
	public void setRecursive(boolean isRecursive) {
		this.isRecursive = isRecursive;
	}

	Recursive() {

	}

	Recursive(boolean isRecursive) {
		this.isRecursive = isRecursive;
	}
}
