/*
 * Array adapter that starts with a null context and a null item list.
 */
package de.rensavo.bvbandroid.bvb.adapter;

public abstract class MutableArrayAdapter<T> extends ArrayAdapter<T> {
	protected MutableArrayAdapter() {
		super(null, null);
	}
}
