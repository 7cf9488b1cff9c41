/*
 * Pairs a selection clause with its positional arguments and gives the pair value-style equality,
 * hashing and text. Equality compares the argument arrays with equals, which for arrays means the
 * same array object, while hashCode and toString use their contents.
 */
package app.contacts;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public class QuerySelection {

	public final String selection;
	public final String[] selectionArgs;

	public QuerySelection(final String selection, final String[] args) {
		this.selection = selection;
		this.selectionArgs = args;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		} else if (!(o instanceof QuerySelection)) {
			return false;
		} else {
			final QuerySelection other = (QuerySelection) o;

			final String selectionStr = other.selection;
			if (!Intrinsics.areEqual(this.selection, selectionStr)) {
				return false;
			}

			final String[] argStr = other.selectionArgs;
			if (!Intrinsics.areEqual(this.selectionArgs, argStr)) {
				return false;
			}

			return true;
		}
	}

	@Override
	public final int hashCode() {
		final String selectionStr = this.selection;
		// A null selection and null args each contribute 0; otherwise the selection's hash is
		// multiplied by 31 and the array's content hash added.
		final int hash = ((selectionStr == null) ? 0 : selectionStr.hashCode()) * 31;
		final String[] argStr = this.selectionArgs;
		return hash + ((argStr != null) ? Arrays.hashCode(argStr) : 0);
	}

	@Override
	public final String toString() {
		final String selectionStr = this.selection;
		final String argStr = Arrays.toString(this.selectionArgs);
		return "QuerySelection(selection=" + selectionStr + ", selectionArgs=" + argStr + ")";
	}
}
