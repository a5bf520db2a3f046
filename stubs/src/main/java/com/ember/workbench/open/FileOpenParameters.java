// Stand-in for the parameters of the product's special file openers, which can't be had here.
package com.ember.workbench.open;

public interface FileOpenParameters {
	/** Asks for what the opener needs; true when the user cancelled. */
	boolean cancel();

	void run();
}
