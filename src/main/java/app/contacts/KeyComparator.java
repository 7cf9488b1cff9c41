package app.contacts;

import java.util.Comparator;
import kotlin.jvm.functions.Function1;

// Compares by the string key of each element; a null key sorts as an empty string
public final class KeyComparator<T> implements Comparator<T> {

	public final Function1 keyFunction;

	public KeyComparator(final Function1 keyFunction) {
		this.keyFunction = keyFunction;
	}

	@Override
	public final int compare(final T a, final T b) {
		String ar = invoke(a);
		if (ar == null) {
			ar = "";
		}
		String br = invoke(b);
		if (br == null) {
			br = "";
		}

		// String.compareTo orders by UTF-16 code unit and is case-sensitive, so "Zed" sorts before
		// "abe".
		return ar.compareTo(br);
	}

	private String invoke(Object pojo) {
		// A key function that returns a non-String throws ClassCastException here.
		return (String) keyFunction.invoke(pojo);
	}
}
